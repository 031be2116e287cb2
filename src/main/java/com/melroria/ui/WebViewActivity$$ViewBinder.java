/*
 * Sets WebViewActivity's ib_arrow and webView from the layout by id in bind, failing if either is
 * missing or of the wrong type. unbind sets both back to null.
 */
package com.melroria.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melroria.R;

public class WebViewActivity$$ViewBinder<T extends com.melroria.ui.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_arrow, "field 'ib_arrow'");
    target.ib_arrow = finder.castView(view, R.id.web_arrow, "field 'ib_arrow'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.ib_arrow = null;
    target.webView = null;
  }
}
