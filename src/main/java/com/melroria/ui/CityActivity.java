/*
 * Shows a grid of cities passed in through the launching intent and records the one the user taps.
 * onCreate calls init, which binds the views, backs the adapter with the cities list and fills
 * that list from the "cities" extra. A tap copies the chosen city into the shared MyApplication
 * objects, and into fromPlace or toPlace depending on MyApplication.getTag(). It then reopens
 * AddressActivity and finishes.
 */
package com.melroria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melroria.R;
import com.melroria.adapter.Adapter_City;
import com.melroria.app.MyApplication;
import com.melroria.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.city_arrow)
    ImageButton ib_back;
    @Bind(R.id.city_current_city)
    TextView tv_current_city;
    @Bind(R.id.city_gridview)
    GridView gridView;

    private List<City> cities;
    private Adapter_City adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        init();

        ib_back = (ImageButton) findViewById(R.id.city_arrow);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reopens AddressActivity without the "From_CityActivity" extra that a
                // city selection adds.
                Intent intent = new Intent(CityActivity.this, AddressActivity.class);
                CityActivity.this.startActivity(intent);
                CityActivity.this.finish();
            }
        });
        gridView.setOnItemClickListener(this);
    }


    private void init() {
        // Binding has to run first, because the grid and text view used below stay null until it
        // does.
        ButterKnife.bind(this);

        cities = new ArrayList<>();
        // The adapter holds this same list object, so the addAll in getCities followed by
        // notifyDataSetChanged is what makes the cities appear.
        adapter = new Adapter_City(this, cities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        tv_current_city.setText(MyApplication.newInstance_city_name);
        getCities();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the same list that the adapter displays, so it maps straight to the
        // tapped City.
        City c = cities.get(position);
        MyApplication.city.setId(c.getId());
        MyApplication.city.setName(c.getName());

        // Tag 0 fills fromPlace with id, name and mobile, and tag 1 fills toPlace with id, name,
        // status and remark. Any other tag updates only MyApplication.city.
        if (MyApplication.getTag() == 0) {
            MyApplication.fromPlace.setId(c.getId());
            MyApplication.fromPlace.setName(c.getName());
            MyApplication.fromPlace.setMobile(c.getMobile());
        } else if (MyApplication.getTag() == 1) {
            MyApplication.toPlace.setId(c.getId());
            MyApplication.toPlace.setName(c.getName());
            MyApplication.toPlace.setStatus(c.getStatuts());
            MyApplication.toPlace.setRemark(c.getRemark());
        }
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("From_CityActivity", true);
        startActivity(intent);
        finish();
    }

    private void getCities() {
        if (getIntent() != null) {
            List<City> data = (List<City>) getIntent().getSerializableExtra("cities");
            cities.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }
}
