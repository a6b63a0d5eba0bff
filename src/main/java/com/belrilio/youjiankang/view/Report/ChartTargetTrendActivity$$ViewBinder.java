/*
 * Wires the views of ChartTargetTrendActivity from its layout: bind looks up each required id in
 * the source and casts it into the matching field, and unbind nulls the same six fields. bind must
 * run after the layout is set, because findRequiredView fails on any id it cannot find, and the
 * quoted field name only labels that failure.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.TargetTrendChart;

public class ChartTargetTrendActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ChartTargetTrendActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls finds one view by id and then casts it to the field's declared type; the
   * chart field comes from ttc_chart and the explanation panel from ll_date_and_explain_parent.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    view = finder.findRequiredView(source, R.id.ll_date_parent, "field 'llDateParent'");
    target.llDateParent = finder.castView(view, R.id.ll_date_parent, "field 'llDateParent'");
    view = finder.findRequiredView(source, R.id.ttc_chart, "field 'targetTrendChart'");
    target.targetTrendChart = finder.castView(view, R.id.ttc_chart, "field 'targetTrendChart'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.ll_date_and_explain_parent, "field 'llDataExpalinParent'");
    target.llDataExpalinParent = finder.castView(view, R.id.ll_date_and_explain_parent, "field 'llDataExpalinParent'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.ivTitleRight = null;
    target.llDateParent = null;
    target.targetTrendChart = null;
    target.tvExplain = null;
    target.llDataExpalinParent = null;
  }
}
