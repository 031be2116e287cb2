/*
 * Binds FeedBackActivity's four view fields (the back arrow, two text fields and the submit
 * button) to views found by id in the given source, casting each one to its field type. unbind
 * resets all four fields to null so the target no longer refers to those views.
 */
package com.melroria.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melroria.R;

public class FeedBackActivity$$ViewBinder<T extends com.melroria.ui.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what the Finder reports when the required id cannot be found in the
    // source.
    view = finder.findRequiredView(source, R.id.feed_back_arrow, "field 'btn_arrow'");
    target.btn_arrow = finder.castView(view, R.id.feed_back_arrow, "field 'btn_arrow'");
    view = finder.findRequiredView(source, R.id.feed_back_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.feed_back_message, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.feed_back_et_number, "field 'et_number'");
    target.et_number = finder.castView(view, R.id.feed_back_et_number, "field 'et_number'");
    view = finder.findRequiredView(source, R.id.feed_back_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.feed_back_submit, "field 'btn_submit'");
  }

  @Override public void unbind(T target) {
    target.btn_arrow = null;
    target.et_message = null;
    target.et_number = null;
    target.btn_submit = null;
  }
}
