/*
 * Binds ShareH5Activity's four @Bind fields, the WebView and three title bar views, to the views
 * with matching ids in its layout, and clears them on unbind. The layout must contain all four
 * ids, because each lookup is required, and each found view is cast to the field's declared type.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ShareH5Activity$$ViewBinder<T extends ShareH5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent, naming the field in the message; castView converts
   * the result to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    target.web_content = finder.castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'iv_title_right'");
    target.iv_title_right = finder.castView(view, R.id.iv_title_right, "field 'iv_title_right'");
  }

  /**
   * Drops all four view references so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.web_content = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.iv_title_right = null;
  }
}
