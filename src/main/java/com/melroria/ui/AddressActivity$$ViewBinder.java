/*
 * Binds the nine view fields of AddressActivity to their views and releases them again.
 * ButterKnife locates this class by the $$ViewBinder suffix on the target's class name when
 * ButterKnife.bind(this) runs in AddressActivity.init. bind and unbind touch the same nine fields,
 * so adding a field means changing both methods.
 */
package com.melroria.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melroria.R;

public class AddressActivity$$ViewBinder<T extends com.melroria.ui.AddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is absent from source, so a layout
   * missing any of these ids fails here rather than at first use. The quoted text names the field
   * in that error message, and castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.address_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.address_tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.address_tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.address_tv_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.address_tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.address_auto_place, "field 'auto_tv'");
    target.auto_tv = finder.castView(view, R.id.address_auto_place, "field 'auto_tv'");
    view = finder.findRequiredView(source, R.id.address_recycle, "field 'ib_recycle'");
    target.ib_recycle = finder.castView(view, R.id.address_recycle, "field 'ib_recycle'");
    view = finder.findRequiredView(source, R.id.address_history_ib_recycle, "field 'ib_history_recycle'");
    target.ib_history_recycle = finder.castView(view, R.id.address_history_ib_recycle, "field 'ib_history_recycle'");
    view = finder.findRequiredView(source, R.id.address_history_listview, "field 'lv_history'");
    target.lv_history = finder.castView(view, R.id.address_history_listview, "field 'lv_history'");
    view = finder.findRequiredView(source, R.id.address_fire_listview, "field 'lv_fire'");
    target.lv_fire = finder.castView(view, R.id.address_fire_listview, "field 'lv_fire'");
    view = finder.findRequiredView(source, R.id.address_layout_history, "field 'layout_history'");
    target.layout_history = finder.castView(view, R.id.address_layout_history, "field 'layout_history'");
  }

  /**
   * Sets every bound field back to null so the target no longer refers to the views; reading one
   * of these fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.tv_city = null;
    target.tv_style = null;
    target.auto_tv = null;
    target.ib_recycle = null;
    target.ib_history_recycle = null;
    target.lv_history = null;
    target.lv_fire = null;
    target.layout_history = null;
  }
}
