/*
 * Connects the trend screen's five views to a GeneralSummary2TrendActivity. bind looks up each
 * view by its R.id in the given source through the ButterKnife finder and casts it into the
 * matching package-visible field. unbind nulls those same fields. Because findRequiredView raises
 * an error quoting the field description when an id is missing, bind has to run after the
 * activity's layout has been set.
 */
package com.belrilio.youjiankang.view.Report;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.GeneralSummary2TrendChart;

public class GeneralSummary2TrendActivity$$ViewBinder<T extends GeneralSummary2TrendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each lookup is used only in the error message when the id is
   * absent or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart, "field 'chart'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
  }

  /**
   * Clears exactly the five fields set in bind, so the activity stops holding these view
   * references.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.chart = null;
    target.radioGroup = null;
    target.viewpager = null;
    target.frameLayout = null;
  }
}
