/*
 * Wires CityActivity's three view fields to views in a layout source and clears them again. bind
 * looks up each required id through the Finder and casts the found view to the field's type, and
 * unbind sets the same three fields back to null.
 */
package com.melroria.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melroria.R;

public class CityActivity$$ViewBinder<T extends com.melroria.ui.CityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description, which the Finder uses in its message when the id is
    // not present in the source.
    view = finder.findRequiredView(source, R.id.city_arrow, "field 'ib_back'");
    target.ib_back = finder.castView(view, R.id.city_arrow, "field 'ib_back'");
    view = finder.findRequiredView(source, R.id.city_current_city, "field 'tv_current_city'");
    target.tv_current_city = finder.castView(view, R.id.city_current_city, "field 'tv_current_city'");
    view = finder.findRequiredView(source, R.id.city_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.city_gridview, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.ib_back = null;
    target.tv_current_city = null;
    target.gridView = null;
  }
}
