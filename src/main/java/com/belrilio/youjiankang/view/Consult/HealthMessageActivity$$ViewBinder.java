/*
 * Looks up the title back button, title text, pull-to-refresh message list and empty-state text by
 * id in the source and stores them in the health message activity's fields; unbind nulls the same
 * four fields.
 */
package com.belrilio.youjiankang.view.Consult;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class HealthMessageActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Consult.HealthMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.lv_healthMsg, "field 'lvHealthMsg'");
    // The view under lv_healthMsg must be a PullToRefreshListView, because castView checks it
    // against the field's type.
    target.lvHealthMsg = finder.castView(view, R.id.lv_healthMsg, "field 'lvHealthMsg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.lvHealthMsg = null;
    target.tvEmpty = null;
  }
}
