/*
 * Binds each CommissionListEntity to a row that shows its time and holds a nested RecyclerView.
 * Each time a row is bound, that RecyclerView gets a new CommissionDetailChildAdapter built over
 * the entry's own list.
 */
package com.dordeno.mine.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.mine.R;
import com.dordeno.mine.entity.CommissionListEntity;

public class CommissionDetailAdapter extends BaseQuickAdapter<CommissionListEntity, BaseViewHolder> {

    public CommissionDetailAdapter() {
        super(R.layout.item_commission_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionListEntity item) {
        // Concatenating with an empty string turns the time value into text before it is shown.
        helper.setText(R.id.tv_time, "" + item.getTime());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous entry's items.
        CommissionDetailChildAdapter adapter = new CommissionDetailChildAdapter(item.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }
}
