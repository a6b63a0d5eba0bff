/*
 * Connects WebActivity's three annotated fields to the views in its layout and releases them
 * again. bind runs when WebActivity calls ButterKnife.bind(this) after setContentView, and it must
 * run before any field is used. unbind clears the same fields.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if the id is absent, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = finder.castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'iv_title_right'");
    target.iv_title_right = finder.castView(view, R.id.iv_title_right, "field 'iv_title_right'");
  }

  @Override
  public void unbind(T target) {
    target.web_content = null;
    target.iv_title_left = null;
    target.iv_title_right = null;
  }
}
