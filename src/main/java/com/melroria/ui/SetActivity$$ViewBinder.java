/*
 * Connects SetActivity's seven annotated view fields to their views by id in bind, and resets the
 * same seven fields to null in unbind. Both lists must match the @Bind fields in SetActivity.
 */
package com.melroria.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melroria.R;

public class SetActivity$$ViewBinder<T extends com.melroria.ui.SetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the bind with the quoted field description if an id is absent, and
   * castView converts each View to its field's type. btn_login_out is looked up by login_out, the
   * one id here without the set_ prefix.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.set_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.set_switch, "field 'ib_switch'");
    target.ib_switch = finder.castView(view, R.id.set_switch, "field 'ib_switch'");
    view = finder.findRequiredView(source, R.id.set_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.set_update, "field 'tv_update'");
    view = finder.findRequiredView(source, R.id.set_about, "field 'tv_about'");
    target.tv_about = finder.castView(view, R.id.set_about, "field 'tv_about'");
    view = finder.findRequiredView(source, R.id.set_declare, "field 'tv_declare'");
    target.tv_declare = finder.castView(view, R.id.set_declare, "field 'tv_declare'");
    view = finder.findRequiredView(source, R.id.set_message, "field 'tv_message'");
    target.tv_message = finder.castView(view, R.id.set_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.login_out, "field 'btn_login_out'");
    target.btn_login_out = finder.castView(view, R.id.login_out, "field 'btn_login_out'");
  }

  /**
   * Clears every reference set in bind, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.ib_switch = null;
    target.tv_update = null;
    target.tv_about = null;
    target.tv_declare = null;
    target.tv_message = null;
    target.btn_login_out = null;
  }
}
