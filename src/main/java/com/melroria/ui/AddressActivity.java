/*
 * Lets the user pick a trip address: the start when MyApplication's tag is 0, stored in
 * MyApplication.fromPlace, or the destination when it is 1, stored in toPlace. init binds the
 * views and sets the city label, then fills three sources: popular addresses for a city from the
 * server, saved history from History_Address_Biz, and AMap input tips queried as the user types.
 * Picking a tip copies it straight into the place, while a popular or history pick first asks the
 * server for the city id by city name. Tapping the city label fetches the city list and opens
 * CityActivity, and each successful pick ends with finish().
 */
package com.melroria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melroria.R;
import com.melroria.adapter.Adapter_Address;
import com.melroria.adapter.Adapter_Auto;
import com.melroria.app.MyApplication;
import com.melroria.bll.History_Address_Biz;
import com.melroria.entity.Address;
import com.melroria.entity.Auto_Entity;
import com.melroria.entity.City;
import com.melroria.volleyutil.VolleyInterface;
import com.melroria.volleyutil.VolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements Inputtips.InputtipsListener, View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.address_tv_city)
    TextView tv_city;
    @Bind(R.id.address_arrow)
    ImageButton ib_arrow;
    @Bind(R.id.address_tv_style)
    TextView tv_style;
    @Bind(R.id.address_auto_place)
    AutoCompleteTextView auto_tv;
    @Bind(R.id.address_recycle)
    ImageButton ib_recycle;
    @Bind(R.id.address_history_ib_recycle)
    ImageButton ib_history_recycle;
    @Bind(R.id.address_history_listview)
    ListView lv_history;
    @Bind(R.id.address_fire_listview)
    ListView lv_fire;
    @Bind(R.id.address_layout_history)
    RelativeLayout layout_history;

    /**
     * Volley queue created in init. getFireData and getFireCityData add their requests here, while
     * getCities and getIdByName go through VolleyRequest instead.
     */
    private RequestQueue mRequestQueue;
    /**
     * Collects every address parsed by getFireData; items are only appended, and fire_data is then
     * refilled from it.
     */
    private List<Address> data;
    /**
     * Last city list parsed by getCities, handed whole to CityActivity as the "cities" extra.
     */
    private List<City> cities;
    /**
     * Backs the popular-address list. onItemClick reads it by position, so it must hold the same
     * items, in the same order, as the adapter currently set on lv_fire.
     */
    private List<Address> fire_data;
    /**
     * Backs lv_history. getHistoryData fills it from local storage, and deleting history empties
     * it.
     */
    private List<Address> history_data;
    /**
     * Backs the suggestion dropdown. onGetInputtips refills it with the same tips it gives the new
     * adapter, so a dropdown position indexes the right entry.
     */
    private List<Auto_Entity> auto_data;
    private Adapter_Address adapter_address_fire;
    private Adapter_Address adapter_address_history;
    private Adapter_Auto adapter_auto;
    private History_Address_Biz biz;
    /**
     * Shared request address. Each request method reassigns it before use, so its value depends on
     * which request ran last.
     */
    private String url;
    /**
     * True when the intent carries the "From_CityActivity" extra. It decides where init takes the
     * label text from and which city_id getFireData sends for destinations.
     */
    private boolean isFromCityActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the tag from MyApplication on every resume: 0 shows the pickup prompt, 1 the
        // destination prompt, and any other value keeps the current text.
        if (MyApplication.getTag() == 0) {
            tv_style.setText("请输入上车地点");
        } else if (MyApplication.getTag() == 1) {
            tv_style.setText("请输入目的地点");
        }
    }

    private void init() {
        // Must run before any bound view is touched, since it fills the @Bind fields through
        // AddressActivity$$ViewBinder.
        ButterKnife.bind(this);
        mRequestQueue = Volley.newRequestQueue(this);
        isFromCityActivity = getIntent().getBooleanExtra("From_CityActivity", false);
        tv_city.requestFocus();
        // Coming from CityActivity, the label shows the name already stored in the place being
        // edited: fromPlace for tag 0, toPlace otherwise. Otherwise it shows
        // MyApplication.newInstance_city_name, or a fixed default city when that is null or empty.
        if (isFromCityActivity) {
            if (MyApplication.getTag() == 0) {
                tv_city.setText(MyApplication.fromPlace.getName());
            } else {tv_city.setText(MyApplication.toPlace.getName());}
        } else {
            if (TextUtils.isEmpty(MyApplication.newInstance_city_name)) {
                tv_city.setText("太原");
            } else {tv_city.setText(MyApplication.newInstance_city_name);}
        }
        data= new ArrayList<>();
        cities= new ArrayList<>();
        fire_data = new ArrayList<>();
        history_data = new ArrayList<>();
        auto_data = new ArrayList<>();
        biz = new History_Address_Biz();
        // The adapters wrap the list fields themselves, so a later clear/addAll on those lists
        // followed by notifyDataSetChanged updates the views.
        adapter_auto = new Adapter_Auto(AddressActivity.this,auto_data);
        auto_tv.setAdapter(adapter_auto);
        adapter_address_fire = new Adapter_Address(AddressActivity.this, fire_data);
        lv_fire.setAdapter(adapter_address_fire);

        adapter_address_history = new Adapter_Address(AddressActivity.this, history_data);
        lv_history.setAdapter(adapter_address_history);

        // Tag 0 picks the start-city endpoint and tag 1 the destination one; any other tag leaves
        // url null until a request method sets it.
        if(MyApplication.getTag() ==0){
            url ="https://api.ridehail.example/1.0/index.php?con=app&act=from";
        }else if(MyApplication.getTag()==1){
            url="https://api.ridehail.example/1.0/index.php?con=app&act=to";
        }

        setListener();
        // Without a "city" extra, popular addresses come from getFireData using the stored place
        // id. With one, getFireCityData loads them for that city instead, so exactly one of the
        // two requests is sent.
        if (getIntent().getSerializableExtra("city")==null) {
            getFireData();
        }
        // History is read from local storage in both cases.
        getHistoryData();

        if (getIntent().getSerializableExtra("city")!=null) {
            City c= (City) getIntent().getSerializableExtra("city");
            tv_city.setText(c.getName());
            // Replaces the list object the first adapter holds. getFireCityData then sets a new
            // adapter on its own list and refills fire_data with the same items, which keeps
            // positions aligned for onItemClick.
            fire_data=new ArrayList<>();
            getFireCityData(c.getId());
        }

        auto_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the clear button on every edit. afterTextChanged shows it again only when
                // text remains, so clearing the field leaves it hidden.
                ib_recycle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries AMap input tips for the current text, limited to the city shown in
                // tv_city; results arrive asynchronously in onGetInputtips.
                String newText = auto_tv.getText().toString();
                InputtipsQuery inputquery = new InputtipsQuery(newText, tv_city.getText().toString());
                Inputtips inputTips = new Inputtips(AddressActivity.this, inputquery);
                inputTips.setInputtipsListener(AddressActivity.this);
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(auto_tv.getText().toString())) {
                    ib_recycle.setVisibility(View.VISIBLE);
                }
                // A second identical query is sent here. Each edit therefore issues two tip
                // requests, and the last successful answer to arrive decides the dropdown.
                String newText = auto_tv.getText().toString();
                InputtipsQuery inputquery = new InputtipsQuery(newText, tv_city.getText().toString());
                Inputtips inputTips = new Inputtips(AddressActivity.this, inputquery);
                inputTips.setInputtipsListener(AddressActivity.this);
                inputTips.requestInputtipsAsyn();

            }
        });
    }

    /**
     * 各种监听
     */
    private void setListener() {
        // This activity handles these clicks in onClick and these item clicks in onItemClick,
        // switching on the view id.
        tv_city.setOnClickListener(this);
        lv_history.setOnItemClickListener(this);
        lv_fire.setOnItemClickListener(this);
        ib_recycle.setOnClickListener(this);
        ib_arrow.setOnClickListener(this);
        ib_history_recycle.setOnClickListener(this);
        auto_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes auto_data, which onGetInputtips keeps equal to the adapter's
                // list.
                auto_tv.setText(auto_data.get(i).getSearch_address());
                // Tag 0 fills the start place and adds the mobile and id of MyApplication.city.
                // Tag 1 fills the destination and adds the id, status and remark of
                // MyApplication.city. In both cases the stored name is the tip's district and gps
                // is the tip's point text.
                if (MyApplication.getTag() == 0) {
                    MyApplication.fromPlace.setAddress(auto_data.get(i).getSearch_address());
                    MyApplication.fromPlace.setName(auto_data.get(i).getSearch_city());
                    MyApplication.fromPlace.setGps(auto_data.get(i).getGps());
                    MyApplication.fromPlace.setMobile(MyApplication.city.getMobile());
                    MyApplication.fromPlace.setId(MyApplication.city.getId());
                } else if (MyApplication.getTag() == 1) {
                    MyApplication.toPlace.setAddress(auto_data.get(i).getSearch_address());
                    MyApplication.toPlace.setName(auto_data.get(i).getSearch_city());
                    MyApplication.toPlace.setGps(auto_data.get(i).getGps());
                    MyApplication.toPlace.setId(MyApplication.city.getId());
                    MyApplication.toPlace.setStatus(MyApplication.city.getStatuts());
                    MyApplication.toPlace.setRemark(MyApplication.city.getRemark());
                }
                // The choice is kept only in MyApplication's place objects after this screen
                // closes.
                finish();
            }
        });

    }

    /**
     * 页面中点击的监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_arrow:
                finish();
                break;
            case R.id.address_tv_city:
                // Fetches the selectable cities; on success this activity opens CityActivity and
                // finishes.
                getCities();
                break;
            case R.id.address_recycle:
                // Clearing the text also fires the TextWatcher, which sends tip queries for the
                // empty text.
                auto_tv.getText().clear();
                ib_recycle.setVisibility(View.INVISIBLE);
                break;
            case R.id.address_history_ib_recycle:{
                // Deletes the stored history first, then empties the in-memory list and hides the
                // section so the screen matches storage.
                biz.deleteTblHistory(AddressActivity.this);
                history_data.clear();
                layout_history.setVisibility(View.GONE);
                lv_history.setVisibility( View.GONE);
                adapter_address_history.notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Popular picks pass from 0, so they are saved to history. History picks pass 1 and are
        // not saved again.
        switch (adapterView.getId()){
            case R.id.address_history_listview:
                getIdByName(history_data,i,1);
                break;
            case R.id.address_fire_listview:
                getIdByName(fire_data,i,0);
                break;
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only result code 1000 is handled; any other code leaves the previous suggestions in
        // place.
        if (rCode == 1000) {
            List<Auto_Entity> tips = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Tips without a point are dropped, so positions in tips can differ from positions
                // in list. With five tips where the second and fourth lack a point, tips holds
                // three entries, and tips index 1 is list index 2.
                if (list.get(i).getPoint() == null) {
                    continue;
                }
                Auto_Entity auto_entity = new Auto_Entity();
                auto_entity.setSearch_address(list.get(i).getName());
                auto_entity.setSearch_city(list.get(i).getDistrict());
                auto_entity.setGps(list.get(i).getPoint().toString());
                tips.add(auto_entity);
            }
            // A fresh adapter is set for each result, and auto_data receives the same items, so a
            // dropdown position chosen later maps to the matching auto_data entry.
            adapter_auto = new Adapter_Auto(AddressActivity.this, tips);
            auto_data.clear();
            auto_data.addAll(tips);
            auto_tv.setAdapter(adapter_auto);
        }
    }

    /**
     * @desc 向服务器请求数据（当前城市的地址列表）
     */
    public void getFireData(){
        // Overwrites the shared url with the popular-address endpoint.
        url ="https://api.ridehail.example/1.0/index.php?con=app&act=city";
        StringRequest StringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    // A response without a "data" array throws JSONException and leaves the list
                    // unchanged. An item missing a field stops parsing there: earlier items have
                    // already been appended to data, but fire_data is not refreshed.
                    JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        Address address=new Address();
                        address.setTitle(jsonItem.getString("title"));
                        address.setAddress(jsonItem.getString("address"));
                        address.setGps(jsonItem.getString("gps"));
                        address.setName(jsonItem.getString("city"));
                        data.add(address);
                    }
                    // fire_data is cleared and refilled rather than replaced, so
                    // adapter_address_fire, which holds this exact list, sees the new items.
                    fire_data.clear();
                    fire_data.addAll(data);
                    adapter_address_fire.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, and the list stays as it was.
                Log.d("error->",String.valueOf(volleyError.getMessage()));
            }
        })
        {
            // Volley reads getParams when it builds the body, so MyApplication values are taken at
            // send time. For the start, city_id is fromPlace's id, or 1 when that id is 0. For the
            // destination, it is toPlace's id when opened from CityActivity, else 1, so tag 1 with
            // toPlace id 5 sends "5". Other tags send only auth.
            @Override
            protected Map<String,String> getParams()throws AuthFailureError{
                Map<String,String> map = new HashMap<>();
                if (MyApplication.getTag() ==0){
                    if (MyApplication.fromPlace.getId()==0){
                        map.put("city_id","1");
                    }else{
                        map.put("city_id",MyApplication.fromPlace.getId()+"");
                    }
                }else if(MyApplication.getTag()==1){
                    if (isFromCityActivity == true){
                        map.put("city_id",MyApplication.toPlace.getId()+"");
                    }else if (isFromCityActivity == false){
                        map.put("city_id","1");
                    }
                }
                map.put("auth", MyApplication.user.getAuth());
                return map;
            }
        };
        mRequestQueue.add(StringRequest);
    }

    /**
     * 获取历史记录
     */

    private void getHistoryData() {
        // Synchronous read of the stored history through the biz object.
        List<Address> list_history=biz.queryFromTblHistory(AddressActivity.this);
        history_data.clear();
        history_data.addAll(list_history);
        // An empty history hides both the list and its header layout; otherwise both are shown.
        if (list_history.size() == 0) {
            lv_history.setVisibility(View.GONE);
            layout_history.setVisibility(View.GONE);
        }else {
            lv_history.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.VISIBLE);
        }
        adapter_address_history.notifyDataSetChanged();
    }

    /**
     * 获取所有可选城市
     */

    private void getCities() {
        // Start cities come from the from endpoint and need only auth. Destination cities come
        // from the to endpoint and also need from_id: the start place's id, or 1 when that id is
        // 0.
        HashMap<String,String> map=new HashMap<>();
        map.put("auth", MyApplication.user.getAuth());
        if (MyApplication.getTag()==0){
            url="https://api.ridehail.example/1.0/index.php?con=app&act=from";
        }else {
            url = "https://api.ridehail.example/1.0/index.php?con=app&act=to";
            if (MyApplication.fromPlace.getId()==0){
                map.put("from_id","1");
            }else {
                map.put("from_id",MyApplication.fromPlace.getId()+"");
            }
        }
        VolleyRequest.RequestPost(AddressActivity.this,url,
                "1", map, new VolleyInterface(AddressActivity.this,
                        VolleyInterface.mListener,VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    List<City> list=new ArrayList<>();
                    JSONObject jsonObject=new JSONObject(result);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonItem=jsonArray.getJSONObject(i);
                        City city=new City();
                        city.setId(jsonItem.getInt("id"));
                        city.setName(jsonItem.getString("name"));
                        // Start cities carry a mobile value; destination cities carry a status and
                        // a remark instead.
                        if(MyApplication.getTag()==0){
                            city.setMobile(jsonItem.getString("mobile"));
                        }else if(MyApplication.getTag()==1){
                            city.setStatuts(jsonItem.getInt("status"));
                            city.setRemark(jsonItem.getString("remark"));
                        }
                        list.add(city);
                    }
                    cities.clear();
                    cities.addAll(list);
                    // The list is passed whole as a Serializable extra and this activity finishes,
                    // so the city choice continues in CityActivity.
                    Intent intent=new Intent(AddressActivity.this,CityActivity.class);
                    intent.putExtra("cities", (Serializable) cities);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // A parse failure is only printed, and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("error->", String.valueOf(error.getMessage()));
            }
        });

    }
    /**
     * 属性Tag为0时，用于当选择历史地址作为起点时，获得cityid
     * Tag为1时，用于当选择历史地址作为终点时，获得cityid
     * @param list 地址列表
     * @param i list中的点击项
     * @param from 0:热门地址 1:历史地址
     */
    private void getIdByName(final List<Address> list,final int i,final int from){
        // The city id is looked up by the clicked address's name field, which holds the city name
        // parsed from the server or read from history.
        String district=list.get(i).getName();
        final HashMap<String,String> map=new HashMap<>();
        map.put("city_name", district);
        VolleyRequest.RequestPost(AddressActivity.this, "https://api.ridehail.example/1.0/index.php?con=app&act=city_id",
                "1", map, new VolleyInterface(AddressActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // Copy of the clicked address with the resolved id; it is used only for the
                    // history insert.
                    Address address=new Address();
                    JSONObject jsonObject=new JSONObject(result);
                    int code =jsonObject.getInt("code");
                    // Any non-zero code falls back to city id 1, while code 0 reads data.city_id.
                    // For example, code 0 with city_id 7 stores id 7 in the place and, for a
                    // popular pick, in the saved history row.
                    if (code!=0){
                        // code不为0时使用默认城市id 1
                        address.setId(1);
                        address.setTitle(list.get(i).getTitle());
                        address.setName(list.get(i).getName());
                        address.setAddress(list.get(i).getAddress());
                        address.setGps(list.get(i).getGps());
                        // Both branches set the place, save popular picks to history and finish;
                        // only the city id differs.
                        SetPlaceValue(1, list, i);
                        if (from==0){
                            biz.insertTblHistory(AddressActivity.this, address);
                        }
                        finish();
                    }else{
                        int city_id= jsonObject.getJSONObject("data").getInt("city_id");
                        address.setId(city_id);
                        address.setTitle(list.get(i).getTitle());
                        address.setName(list.get(i).getName());
                        address.setAddress(list.get(i).getAddress());
                        address.setGps(list.get(i).getGps());
                        if (from==0){
                            biz.insertTblHistory(AddressActivity.this,address);
                        }
                        SetPlaceValue(city_id, list, i);
                        finish();
                    }

                } catch (JSONException e) {
                    // On a parse error only a log line is written: no place is set, and the screen
                    // stays open.
                    Log.e("eror->",e.getMessage());
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Log.e("error->", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     *
     * @param city_id 从请求接口得到的城市的id
     * @param list  地址的list
     * @param i list中的点击项
     */
    private void SetPlaceValue(int city_id, List<Address> list, int i) {
        // Tag 0 writes fromPlace, and any other tag writes toPlace. The place's address takes the
        // item's title rather than its address field, while name and gps are copied as they are.
        if(MyApplication.getTag() ==0){
            MyApplication.fromPlace.setId(city_id);
            MyApplication.fromPlace.setAddress(list.get(i).getTitle());
            MyApplication.fromPlace.setName(list.get(i).getName());
            MyApplication.fromPlace.setGps(list.get(i).getGps());
        }else{
            //从这里开始填充toPlace
            MyApplication.toPlace.setId(city_id);
            MyApplication.toPlace.setAddress(list.get(i).getTitle());
            MyApplication.toPlace.setName(list.get(i).getName());
            MyApplication.toPlace.setGps(list.get(i).getGps());
        }
    }
    /**
     * @desc 向服务器请求数据（当前城市的地址列表）
     * @param city_id int型的城市id
     */
    public void getFireCityData(final int city_id) {
        // Same endpoint as getFireData, but the caller supplies the city id instead of it being
        // read from MyApplication.
        url = "https://api.ridehail.example/1.0/index.php?con=app&act=city";
        StringRequest StringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    // Items go into a fresh local list, so a failure partway through leaves
                    // fire_data untouched.
                    List<Address> list_data=new ArrayList<>();
                    Log.e("222","firedata="+jsonString);
                    JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        Address address = new Address();
                        address.setTitle(jsonItem.getString("title"));
                        address.setAddress(jsonItem.getString("address"));
                        address.setGps(jsonItem.getString("gps"));
                        address.setName(jsonItem.getString("city"));
                        list_data.add(address);
                    }
                    Log.e("111", "1");
                    // fire_data receives the same items as the new adapter's list, so
                    // onItemClick's position lookup matches what lv_fire shows.
                    fire_data.clear();
                    fire_data.addAll(list_data);
                    Adapter_Address adapter_address_fire =new Adapter_Address(AddressActivity.this,list_data);
                    adapter_address_fire.notifyDataSetChanged();
                    lv_fire.setAdapter(adapter_address_fire);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("error->", String.valueOf(volleyError.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The id is sent as text, so city 12 becomes "12", alongside the user's auth.
                map.put("city_id", city_id + "");
                map.put("auth", MyApplication.user.getAuth());
                return map;
            }
        };
        mRequestQueue.add(StringRequest);
    }

}
