/*
 * Wires the report analysis screen's six view fields to their layout views on bind and clears them
 * on unbind. For each field, bind looks up the view by resource ID in the source through the
 * finder and casts it to the field's declared type. unbind sets the same fields back to null, so
 * the target holds no views afterward.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportAnalysisActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The string passed with each lookup names the field so a missing or wrongly typed view can be
    // reported against it; findRequiredView fails instead of returning null.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.lv_reportanalysis, "field 'lv_reportanalysis'");
    target.lv_reportanalysis = finder.castView(view, R.id.lv_reportanalysis, "field 'lv_reportanalysis'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    target.pull_to_refresh_layout = finder.castView(view, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
  }

  /**
   * This must clear exactly the fields bind sets, so adding a bound field means adding it here
   * too.
   */
  @Override
  public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.lv_reportanalysis = null;
    target.ll_noContent = null;
    target.pull_to_refresh_layout = null;
  }
}
