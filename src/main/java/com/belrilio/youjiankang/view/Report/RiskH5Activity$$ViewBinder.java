/*
 * Looks up the four views whose fields RiskH5Activity declares in the inflated source and assigns
 * them. Each lookup goes through findRequiredView, so a missing id fails with a message naming the
 * field. castView then checks that the found view matches the field's type before the assignment.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class RiskH5Activity$$ViewBinder<T extends RiskH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = (View) finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
    target.webContent = (WebView) finder.castView(view, R.id.web_content, "field 'webContent'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views after unbinding; any
   * later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.webContent = null;
  }
}
