/*
 * Binds the thirteen view fields of the ride-booking fragment to the views with matching ids in
 * its inflated layout, and clears them again on unbind. bind runs from ButterKnife.bind(this,
 * view) in onCreateView, so every field is set before init and setListener read them. unbind nulls
 * the same fields so that the fragment stops holding the layout's views.
 */
package com.melroria.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melroria.R;

/**
 * The type parameter lets the same binder fill OnlineTakeFragment or any subclass of it, because
 * it only touches fields declared in that class.
 */
public class OnlineTakeFragment$$ViewBinder<T extends com.melroria.fragment.OnlineTakeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks the view up as required, so a layout without that id makes binding fail
        // with an error that names the quoted field. It then casts the view to the field's
        // declared type. The quoted text only appears in those error messages and has no other
        // effect.
        view = finder.findRequiredView(source, R.id.online_take_iv_choose_time, "field 'iv_choose_time'");
        target.iv_choose_time = finder.castView(view, R.id.online_take_iv_choose_time, "field 'iv_choose_time'");
        view = finder.findRequiredView(source, R.id.online_take_layout_from_place, "field 'linearLayout_from_place'");
        target.linearLayout_from_place = finder.castView(view, R.id.online_take_layout_from_place, "field 'linearLayout_from_place'");
        view = finder.findRequiredView(source, R.id.online_take_tv_from_place, "field 'tv_from_place'");
        target.tv_from_place = finder.castView(view, R.id.online_take_tv_from_place, "field 'tv_from_place'");
        view = finder.findRequiredView(source, R.id.online_take_layout_to_place, "field 'linearLayout_to_place'");
        target.linearLayout_to_place = finder.castView(view, R.id.online_take_layout_to_place, "field 'linearLayout_to_place'");
        view = finder.findRequiredView(source, R.id.online_take_tv_to_place, "field 'tv_to_place'");
        target.tv_to_place = finder.castView(view, R.id.online_take_tv_to_place, "field 'tv_to_place'");
        view = finder.findRequiredView(source, R.id.online_take_layout_name_and_phone, "field 'linearLayout_name_and_phone'");
        target.linearLayout_name_and_phone = finder.castView(view, R.id.online_take_layout_name_and_phone, "field 'linearLayout_name_and_phone'");
        view = finder.findRequiredView(source, R.id.online_take_tv_name_and_phone, "field 'tv_name_and_phone'");
        target.tv_name_and_phone = finder.castView(view, R.id.online_take_tv_name_and_phone, "field 'tv_name_and_phone'");
        view = finder.findRequiredView(source, R.id.online_take_layout_message, "field 'linearLayout_message'");
        target.linearLayout_message = finder.castView(view, R.id.online_take_layout_message, "field 'linearLayout_message'");
        view = finder.findRequiredView(source, R.id.online_take_tv_message, "field 'tv_message'");
        target.tv_message = finder.castView(view, R.id.online_take_tv_message, "field 'tv_message'");
        view = finder.findRequiredView(source, R.id.online_take_tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.online_take_tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.online_take_ib_exchange, "field 'ib_exchange'");
        target.ib_exchange = finder.castView(view, R.id.online_take_ib_exchange, "field 'ib_exchange'");
        view = finder.findRequiredView(source, R.id.online_take_price, "field 'tv_price'");
        target.tv_price = finder.castView(view, R.id.online_take_price, "field 'tv_price'");
        view = finder.findRequiredView(source, R.id.online_take_btn_call_car, "field 'btn_call_car'");
        target.btn_call_car = finder.castView(view, R.id.online_take_btn_call_car, "field 'btn_call_car'");
    }

    /**
     * Sets each of the thirteen fields that bind assigned back to null, in the same order. This
     * releases the references to the layout's views, and any later use of these fields would meet
     * a null.
     */
    @Override public void unbind(T target) {
        target.iv_choose_time = null;
        target.linearLayout_from_place = null;
        target.tv_from_place = null;
        target.linearLayout_to_place = null;
        target.tv_to_place = null;
        target.linearLayout_name_and_phone = null;
        target.tv_name_and_phone = null;
        target.linearLayout_message = null;
        target.tv_message = null;
        target.tv_time = null;
        target.ib_exchange = null;
        target.tv_price = null;
        target.btn_call_car = null;
    }
}
