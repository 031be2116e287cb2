/*
 * Connects PayActivity's fourteen annotated view fields to the views of its layout, and
 * disconnects them again. bind looks up each view by id in the given source and casts it into the
 * matching field of the target. unbind clears those same fields. Both methods must stay in step
 * with the @Bind fields in PayActivity: each field there has exactly one lookup here and one
 * reset.
 */
package com.melroria.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melroria.R;

public class PayActivity$$ViewBinder<T extends com.melroria.ui.PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails the bind, with the quoted
   * field description in the message, instead of leaving the field null. castView then converts
   * the View to the field's declared type, so ib_zhifubao ends up as an ImageView and ib_weixin as
   * an ImageButton.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.pay_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.pay_circle_order_type, "field 'circle_order_type'");
    target.circle_order_type = finder.castView(view, R.id.pay_circle_order_type, "field 'circle_order_type'");
    view = finder.findRequiredView(source, R.id.pay_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.pay_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.pay_route, "field 'tv_route'");
    target.tv_route = finder.castView(view, R.id.pay_route, "field 'tv_route'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.pay_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.pay_from_place, "field 'tv_from_place'");
    target.tv_from_place = finder.castView(view, R.id.pay_from_place, "field 'tv_from_place'");
    view = finder.findRequiredView(source, R.id.pay_person_number, "field 'tv_person_number'");
    target.tv_person_number = finder.castView(view, R.id.pay_person_number, "field 'tv_person_number'");
    view = finder.findRequiredView(source, R.id.pay_to_place, "field 'tv_to_place'");
    target.tv_to_place = finder.castView(view, R.id.pay_to_place, "field 'tv_to_place'");
    view = finder.findRequiredView(source, R.id.pay_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.pay_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.pay_layout_weixin, "field 'layout_weixin'");
    target.layout_weixin = finder.castView(view, R.id.pay_layout_weixin, "field 'layout_weixin'");
    view = finder.findRequiredView(source, R.id.pay_ib_weixin, "field 'ib_weixin'");
    target.ib_weixin = finder.castView(view, R.id.pay_ib_weixin, "field 'ib_weixin'");
    view = finder.findRequiredView(source, R.id.pay_layout_zhifubao, "field 'layout_zhifubao'");
    target.layout_zhifubao = finder.castView(view, R.id.pay_layout_zhifubao, "field 'layout_zhifubao'");
    view = finder.findRequiredView(source, R.id.pay_ib_zhifubao, "field 'ib_zhifubao'");
    target.ib_zhifubao = finder.castView(view, R.id.pay_ib_zhifubao, "field 'ib_zhifubao'");
    view = finder.findRequiredView(source, R.id.pay_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.pay_submit, "field 'btn_submit'");
  }

  /**
   * Drops every view reference taken in bind, so the target keeps no hold on the old view
   * hierarchy after unbinding. Any field added to bind needs its reset added here as well.
   */
  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.circle_order_type = null;
    target.tv_style = null;
    target.tv_route = null;
    target.tv_time = null;
    target.tv_from_place = null;
    target.tv_person_number = null;
    target.tv_to_place = null;
    target.tv_price = null;
    target.layout_weixin = null;
    target.ib_weixin = null;
    target.layout_zhifubao = null;
    target.ib_zhifubao = null;
    target.btn_submit = null;
  }
}
