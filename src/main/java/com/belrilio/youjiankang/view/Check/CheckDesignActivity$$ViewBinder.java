/*
 * Binds the web view, back icon and title of CheckDesignActivity, and nulls the fields in unbind.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CheckDesignActivity$$ViewBinder<T extends CheckDesignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are found in source by id and cast to each field's type; a missing id makes
   * findRequiredView fail, naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = finder.castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  @Override public void unbind(T target) {
    target.web_content = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
  }
}
