/*
 * Saves a User's id, username, name, email, avatar URL, system flag, auth and mobile into the
 * private "user" preferences file, and reads them back into a new User.
 */
package com.melroria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melroria.entity.User;

/**
 * 操作SharePrefrence中的用户数据
 */
public class PreferencesService {

    public static void save(User user, Context context) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences p = context.getSharedPreferences("user",0);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("id",user.getId());
        editor.putString("username", user.getUsername());
        editor.putString("name", user.getName());
        editor.putString("emails",user.getEmails());
        editor.putString("headimgurl", user.getHeadimgurl());
        editor.putInt("is_system", user.getIs_system());
        editor.putString("auth",user.getAuth());
        editor.putString("mobile",user.getMobile());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read in the same process sees the new user.
        editor.apply();
    }

    //从sharePreference获取
    public static User getPerferencesUser(Context context){
        // Missing keys give 0 for ints and "" for strings, so reading before any save yields a
        // User with id 0.
        SharedPreferences preferences = context.getSharedPreferences("user", 0);
        User user = new User();
        user.setId(preferences.getInt("id",0));
        user.setUsername(preferences.getString("username",""));
        user.setName(preferences.getString("name",""));
        user.setEmails(preferences.getString("emails", ""));
        user.setHeadimgurl(preferences.getString("headimgurl",""));

        user.setIs_system(preferences.getInt("is_system", 0));
        user.setAuth(preferences.getString("auth", ""));
        user.setMobile(preferences.getString("mobile",""));
        return user;

    }


    public static void deleteSharePreference(Context context){


    }


}
