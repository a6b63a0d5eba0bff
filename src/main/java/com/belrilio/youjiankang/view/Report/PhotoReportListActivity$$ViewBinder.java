/*
 * Binds the activity's six view fields from its layout and later releases them. bind looks up each
 * id in source with findRequiredView, then casts the view to the field's declared type, so a
 * missing id or a view of the wrong class fails at bind time rather than on first use. unbind sets
 * the same six fields back to null so target no longer holds those views. bind must run before the
 * activity reads any of these fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;
import com.belrilio.youjiankang.view.customview.PullToRefresh.ReportPullableListView;

public class PhotoReportListActivity$$ViewBinder<T extends PhotoReportListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_photoreport_list, "field 'lv_photoreport_list'");
    target.lv_photoreport_list = (ReportPullableListView) finder.castView(view, R.id.lv_photoreport_list, "field 'lv_photoreport_list'");
    view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = (View) finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = (LinearLayout) finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
    view = (View) finder.findRequiredView(source, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    target.pull_to_refresh_layout = (PullToRefreshLayout) finder.castView(view, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
  }

  @Override
  public void unbind(T target) {
    target.lv_photoreport_list = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.ll_noContent = null;
    target.pull_to_refresh_layout = null;
  }
}
