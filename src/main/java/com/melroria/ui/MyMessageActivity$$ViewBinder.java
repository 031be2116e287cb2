/*
 * Connects the four annotated view fields of MyMessageActivity to views in its layout and clears
 * them again. bind finds each view by id in the source, failing if one is absent, and casts it to
 * the field's type. unbind sets the same fields back to null.
 */
package com.melroria.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melroria.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_message_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.my_message_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.my_message_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.my_message_listview, "field 'listview'");
    // The id named "ib_edit" is bound to the TextView field tv_edit, so the view with that id must
    // be a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.my_message_ib_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.my_message_ib_edit, "field 'tv_edit'");
    view = finder.findRequiredView(source, R.id.my_message_nosignal, "field 'iv_nosignal'");
    target.iv_nosignal = finder.castView(view, R.id.my_message_nosignal, "field 'iv_nosignal'");
  }

  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.listview = null;
    target.tv_edit = null;
    target.iv_nosignal = null;
  }
}
