/*
 * Copies each of eight views, found by id in the given source, into the matching field of a
 * ReportTrendActivity, and unbind clears those same fields to null. bind can only find the views
 * once the activity's layout is set, which is why the activity calls ButterKnife.bind right after
 * setContentView.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportTrendActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportTrendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. findRequiredView gets a description of the field so
    // that a missing id can be reported by name, and castView converts the view to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.item_scroll_title, "field 'itemScrollTitle'");
    target.itemScrollTitle = finder.castView(view, R.id.item_scroll_title, "field 'itemScrollTitle'");
    view = finder.findRequiredView(source, R.id.lv_report_trend, "field 'lvReportTrend'");
    target.lvReportTrend = finder.castView(view, R.id.lv_report_trend, "field 'lvReportTrend'");
    view = finder.findRequiredView(source, R.id.iv_arrow_left, "field 'ivArrowLeft'");
    target.ivArrowLeft = finder.castView(view, R.id.iv_arrow_left, "field 'ivArrowLeft'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'ivArrowRight'");
    target.ivArrowRight = finder.castView(view, R.id.iv_arrow_right, "field 'ivArrowRight'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = finder.castView(view, R.id.bt_consult, "field 'btConsult'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind set, so the activity stops holding the views after unbinding.
    target.ivTitleLeft = null;
    target.tvTitleRight = null;
    target.itemScrollTitle = null;
    target.lvReportTrend = null;
    target.ivArrowLeft = null;
    target.ivArrowRight = null;
    target.tvDate = null;
    target.btConsult = null;
  }
}
