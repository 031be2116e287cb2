/*
 * Shows the second introduction page by inflating pager02; attachToRoot is false because the
 * hosting container adds the returned view itself.
 */
package com.melroria.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.R;

/**
 * 第2页
 */
public class WhatNewFragment02 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager02, container, false);
    }
}
