/*
 * Shows the last page's layout and clears the "action" flag in the private "config" preferences.
 * Tapping the page image opens WXEntryActivity.
 */
package com.melroria.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.R;
import com.melroria.utils.IntentUtil;
import com.melroria.wxapi.WXEntryActivity;

/**
 * 最后一页
 */
public class WhatNewFragment03 extends Fragment implements View.OnClickListener{
    private SharedPreferences pref;
    private ImageView iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.pager03,null);
        // The flag is written as false each time the view is created, not only after a tap, and
        // commit writes it before the view is returned.
        pref= getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor= pref.edit();
        editor.putBoolean("action",false);
        editor.commit();
        iv= (ImageView) view.findViewById(R.id.page03);
        iv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Navigation goes through IntentUtil with the host activity as the context.
        IntentUtil.intentMethod(getActivity(), WXEntryActivity.class);
    }
}
