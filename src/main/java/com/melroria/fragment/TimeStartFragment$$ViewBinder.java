/*
 * Copies views out of the inflated fragment layout into the view fields of a TimeStartFragment,
 * and clears them again later. bind looks up each view by its resource id through the supplied
 * Finder and casts it to the field's declared type. unbind sets the same sixteen fields back to
 * null. The fragment reaches bind through its ButterKnife.bind(this, view) call, so every field is
 * assigned before the fragment's init and setListener read them.
 */
package com.melroria.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melroria.R;

/**
 * T is bounded by TimeStartFragment, so the binder can write the package-visible fields directly
 * without reflection.
 */
public class TimeStartFragment$$ViewBinder<T extends TimeStartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment passes in. Each findRequiredView fails with an error
   * naming the quoted field when its id is absent, so a layout missing any of these ids stops
   * binding at that view instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted description is used only in the error text when a lookup or cast fails; keep it
    // matching the field name.
    view = (View) finder.findRequiredView(source, R.id.time_start_layout_from_place, "field 'linearLayout_from_place'");
    target.linearLayout_from_place = (LinearLayout) finder.castView(view, R.id.time_start_layout_from_place, "field 'linearLayout_from_place'");
    view = (View) finder.findRequiredView(source, R.id.time_start_tv_from_place, "field 'tv_from_place'");
    target.tv_from_place = (TextView) finder.castView(view, R.id.time_start_tv_from_place, "field 'tv_from_place'");
    view = (View) finder.findRequiredView(source, R.id.time_start_layout_to_place, "field 'linearLayout_to_place'");
    target.linearLayout_to_place = (LinearLayout) finder.castView(view, R.id.time_start_layout_to_place, "field 'linearLayout_to_place'");
    view = (View) finder.findRequiredView(source, R.id.time_start_tv_to_place, "field 'tv_to_place'");
    target.tv_to_place = (TextView) finder.castView(view, R.id.time_start_tv_to_place, "field 'tv_to_place'");
    view = (View) finder.findRequiredView(source, R.id.time_start_layout_name_and_phone, "field 'linearLayout_name_and_phone'");
    target.linearLayout_name_and_phone = (LinearLayout) finder.castView(view, R.id.time_start_layout_name_and_phone, "field 'linearLayout_name_and_phone'");
    // The field name tv_time does not match its id, which ends in time_periods. Rename the field
    // and the id together with the fragment's @Bind annotation.
    view = (View) finder.findRequiredView(source, R.id.time_start_tv_time_periods, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.time_start_tv_time_periods, "field 'tv_time'");
    // The double underscore in this id must match the resource exactly, or the lookup fails.
    view = (View) finder.findRequiredView(source, R.id.time_start_tv__name_and_phone, "field 'tv_name_and_phone'");
    target.tv_name_and_phone = (TextView) finder.castView(view, R.id.time_start_tv__name_and_phone, "field 'tv_name_and_phone'");
    view = (View) finder.findRequiredView(source, R.id.time_start_layout_time_periods, "field 'layout_time_periods'");
    target.layout_time_periods = (RelativeLayout) finder.castView(view, R.id.time_start_layout_time_periods, "field 'layout_time_periods'");
    view = (View) finder.findRequiredView(source, R.id.time_start_layout_message, "field 'layout_message'");
    target.layout_message = (LinearLayout) finder.castView(view, R.id.time_start_layout_message, "field 'layout_message'");
    view = (View) finder.findRequiredView(source, R.id.time_start_tv__message, "field 'tv_message'");
    target.tv_message = (TextView) finder.castView(view, R.id.time_start_tv__message, "field 'tv_message'");
    view = (View) finder.findRequiredView(source, R.id.time_start_ib_exchange, "field 'ib_exchange'");
    target.ib_exchange = (ImageButton) finder.castView(view, R.id.time_start_ib_exchange, "field 'ib_exchange'");
    view = (View) finder.findRequiredView(source, R.id.time_start_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.time_start_price, "field 'tv_price'");
    view = (View) finder.findRequiredView(source, R.id.time_start_btn_call_car, "field 'btn_call_car'");
    target.btn_call_car = (Button) finder.castView(view, R.id.time_start_btn_call_car, "field 'btn_call_car'");
    view = (View) finder.findRequiredView(source, R.id.time_start_tv_passager_number, "field 'tv_passage_number'");
    target.tv_passage_number = (TextView) finder.castView(view, R.id.time_start_tv_passager_number, "field 'tv_passage_number'");
    view = (View) finder.findRequiredView(source, R.id.time_start_ib_add, "field 'ib_add'");
    target.ib_add = (ImageButton) finder.castView(view, R.id.time_start_ib_add, "field 'ib_add'");
    view = (View) finder.findRequiredView(source, R.id.time_start_ib_reduce, "field 'ib_reduce'");
    target.ib_reduce = (ImageButton) finder.castView(view, R.id.time_start_ib_reduce, "field 'ib_reduce'");
  }

  /**
   * Drops every view reference so the fragment keeps no views once they are released. Listeners
   * set on those views are left untouched.
   */
  @Override public void unbind(T target) {
    target.linearLayout_from_place = null;
    target.tv_from_place = null;
    target.linearLayout_to_place = null;
    target.tv_to_place = null;
    target.linearLayout_name_and_phone = null;
    target.tv_time = null;
    target.tv_name_and_phone = null;
    target.layout_time_periods = null;
    target.layout_message = null;
    target.tv_message = null;
    target.ib_exchange = null;
    target.tv_price = null;
    target.btn_call_car = null;
    target.tv_passage_number = null;
    target.ib_add = null;
    target.ib_reduce = null;
  }
}
