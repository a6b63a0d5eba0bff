/*
 * Binds the five views of the report-selection layout into ModifyReportListActivity's fields and
 * clears them again. Bind must run after the layout is set. Each lookup is required, and the
 * quoted field name is what ButterKnife puts in its error when a view is missing or has the wrong
 * type.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class ModifyReportListActivity$$ViewBinder<T extends ModifyReportListActivity> implements ButterKnife.ViewBinder<T>  {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView)finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = (TextView)finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = (View) finder.findRequiredView(source, R.id.lv_report, "field 'lvReport'");
    target.lvReport = (PullToRefreshListView)finder.castView(view, R.id.lv_report, "field 'lvReport'");
    view = (View) finder.findRequiredView(source, R.id.bt_cancel, "field 'cancel'");
    target.cancel = (Button)finder.castView(view, R.id.bt_cancel, "field 'cancel'");
    view = (View) finder.findRequiredView(source, R.id.bt_sure, "field 'sure'");
    target.sure = (Button)finder.castView(view, R.id.bt_sure, "field 'sure'");
  }

  /**
   * Nulls each field that bind sets, so the activity stops holding view references. Bind and
   * unbind must cover the same five fields.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleRight = null;
    target.lvReport = null;
    target.cancel = null;
    target.sure = null;
  }
}
