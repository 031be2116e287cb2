/*
 * Turns a JSON object whose "data" array holds items with an integer "id" and a string "name" into
 * a list of City, in array order. Null input returns an empty list.
 */
package com.melroria.utils;

import com.melroria.entity.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：解析Json数据
 */

public class JsonUtil {

    public static List getData(String JsonString) {

        List<City> citis = new ArrayList<City>();

        if (JsonString != null) {
            try {
                JSONObject result = new JSONObject(JsonString);
                JSONArray data = result.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject city = data.getJSONObject(i);

                    City c1 = new City();
                    c1.setId(city.getInt("id"));
                    c1.setName(city.getString("name"));

                    citis.add(c1);
                }


            } catch (JSONException e) {
                // Any parse error, such as a missing "data" or a bad item, ends the loop, and the
                // cities built so far are returned.
                e.printStackTrace();
            }


        }


        return citis;
    }




}
