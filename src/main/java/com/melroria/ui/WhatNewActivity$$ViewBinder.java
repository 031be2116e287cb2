/*
 * bind looks up the view with id viewpager in source, failing with a message naming field
 * viewPager if it is absent, and stores it in the activity; unbind clears that field.
 */
package com.melroria.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melroria.R;

public class WhatNewActivity$$ViewBinder<T extends com.melroria.ui.WhatNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
