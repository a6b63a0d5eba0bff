/*
 * Connects ChooseReportActivity's title bar views, pull-to-refresh report list and empty-state
 * layout to its fields by resource id, casting each to its declared type. unbind clears the same
 * five fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class ChooseReportActivity$$ViewBinder<T extends ChooseReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a missing id stops binding with an error instead of
   * leaving a null field for initView to dereference.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.lv_reportList, "field 'lvReportList'");
    target.lvReportList = finder.castView(view, R.id.lv_reportList, "field 'lvReportList'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.lvReportList = null;
    target.ll_noContent = null;
  }
}
