/*
 * Binds MainActivity's radio group, personal button and view pager to their ids in the given
 * source, casting each found view to its field's type. unbind sets all three fields back to null.
 */
package com.melroria.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.melroria.R;

public class MainActivity$$ViewBinder<T extends com.melroria.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing, the Finder fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.main_rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.main_rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.ib_personal, "field 'ib_person'");
    target.ib_person = finder.castView(view, R.id.ib_personal, "field 'ib_person'");
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.rg = null;
    target.ib_person = null;
    target.viewPager = null;
  }
}
