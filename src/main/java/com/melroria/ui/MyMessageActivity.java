/*
 * Shows a list of stored messages, with an image for the empty case. Startup binds the views,
 * attaches an adapter over an initially empty list and creates the MessageBiz that getData reads
 * from. getData refills the shared list and toggles the empty image. Only the back arrow is
 * handled on click.
 */
package com.melroria.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melroria.R;
import com.melroria.adapter.Adapter_MyMessage;
import com.melroria.bll.MessageBiz;
import com.melroria.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.my_message_arrow)ImageButton ib_arrow;
    @Bind(R.id.my_message_listview)
    ListView listview;
    @Bind(R.id.my_message_ib_edit)
    TextView tv_edit;
    @Bind(R.id.my_message_nosignal)
    ImageView iv_nosignal;
    private MessageBiz biz;
    private List<Message> messages;
    private Adapter_MyMessage adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        init();
        setListener();
    }


    /**
     * The messages list is passed to the adapter here, and getData later refills it in place.
     */
    private void init() {
        ButterKnife.bind(this);
        messages = new ArrayList<Message>();
        adapter = new Adapter_MyMessage(messages, this);
        listview.setAdapter(adapter);
        biz = new MessageBiz();
    }

    private void setListener() {
        ib_arrow.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_message_arrow://返回按钮
                finish();
                break;
        }
    }

    /**
     * Reloads the messages through MessageBiz and refreshes the list. The query result must be
     * non-null, since its size is read below.
     */
    public void getData(){
        List<Message> list = new ArrayList<Message>();
        // The empty list created just above is discarded and replaced by the query result.
        list = biz.queryFromTblMessage(this);
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        //设置图片是否显示
        if(list.size()>0){
            iv_nosignal.setVisibility(View.INVISIBLE);
        }else{
            iv_nosignal.setVisibility(View.VISIBLE);
        }
    }
}
