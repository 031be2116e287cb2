/*
 * Connects the eight annotated view fields of MyDistanceActivity to views in its layout, and
 * clears them again. bind looks up each view by id in the source through the Finder, casts it to
 * the field's declared type and assigns it. unbind sets every one of those fields back to null.
 */
package com.melroria.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melroria.R;

public class MyDistanceActivity$$ViewBinder<T extends MyDistanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source, so a layout that lacks any of
   * these ids fails at bind time rather than leaving a null field. The quoted field name is the
   * text used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_distance_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.my_distance_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.my_distance_ib_edit, "field 'ib_edit'");
    target.ib_edit = finder.castView(view, R.id.my_distance_ib_edit, "field 'ib_edit'");
    view = finder.findRequiredView(source, R.id.my_distance_all, "field 'btn_all'");
    target.btn_all = finder.castView(view, R.id.my_distance_all, "field 'btn_all'");
    view = finder.findRequiredView(source, R.id.my_distance_uncompleted, "field 'btn_uncompleted'");
    target.btn_uncompleted = finder.castView(view, R.id.my_distance_uncompleted, "field 'btn_uncompleted'");
    view = finder.findRequiredView(source, R.id.my_distance_completed, "field 'btn_completed'");
    target.btn_completed = finder.castView(view, R.id.my_distance_completed, "field 'btn_completed'");
    view = finder.findRequiredView(source, R.id.my_distance_cancle, "field 'btn_cancle'");
    target.btn_cancle = finder.castView(view, R.id.my_distance_cancle, "field 'btn_cancle'");
    view = finder.findRequiredView(source, R.id.my_distance_listview, "field 'lv'");
    target.lv = finder.castView(view, R.id.my_distance_listview, "field 'lv'");
    view = finder.findRequiredView(source, R.id.my_distance_nosignal, "field 'iv_nosignal'");
    target.iv_nosignal = finder.castView(view, R.id.my_distance_nosignal, "field 'iv_nosignal'");
  }

  /**
   * Nulls the same eight fields that bind assigned, so the target no longer holds references to
   * the views.
   */
  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.ib_edit = null;
    target.btn_all = null;
    target.btn_uncompleted = null;
    target.btn_completed = null;
    target.btn_cancle = null;
    target.lv = null;
    target.iv_nosignal = null;
  }
}
