/*
 * Binds the six views of the report list screen to the activity's fields: the pull-to-refresh
 * layout, the list, the left title icon, the right and center title texts, and the empty-state
 * layout. Unbind nulls all six. Every lookup is required, so the activity layout must define each
 * id.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    // castView casts to the field's declared type. The element with this id must therefore be a
    // PullToRefreshLayout or a subclass, and the same holds for each later field and its type.
    target.pull_to_refresh_layout = finder.castView(view, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    view = finder.findRequiredView(source, R.id.lv_reportlist, "field 'lv_reportlist'");
    target.lv_reportlist = finder.castView(view, R.id.lv_reportlist, "field 'lv_reportlist'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
  }

  /**
   * Unbind only drops the field references. Listeners set earlier on these views stay attached to
   * them.
   */
  @Override public void unbind(T target) {
    target.pull_to_refresh_layout = null;
    target.lv_reportlist = null;
    target.iv_title_left = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.ll_noContent = null;
  }
}
