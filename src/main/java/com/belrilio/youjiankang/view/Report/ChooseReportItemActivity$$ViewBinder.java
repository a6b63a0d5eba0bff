/*
 * Binds the report-item chooser screen's views into the activity's fields and clears them again.
 * bind looks up each view by its resource id in the given source; findRequiredView fails if the id
 * is absent. castView then converts the view to the field's declared type. unbind nulls the same
 * eight fields that bind set. bind must therefore run before the activity touches any of these
 * fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

public class ChooseReportItemActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ChooseReportItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.lv_abnormal, "field 'lv_abnormal'");
    target.lv_abnormal = (AdapterLinearLayout) finder.castView(view, R.id.lv_abnormal, "field 'lv_abnormal'");
    view = finder.findRequiredView(source, R.id.lv_normal, "field 'lv_normal'");
    target.lv_normal = (AdapterLinearLayout) finder.castView(view, R.id.lv_normal, "field 'lv_normal'");
    view = finder.findRequiredView(source, R.id.ll_abnormal, "field 'll_abnormal'");
    target.ll_abnormal = (LinearLayout) finder.castView(view, R.id.ll_abnormal, "field 'll_abnormal'");
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'll_normal'");
    target.ll_normal = (LinearLayout) finder.castView(view, R.id.ll_normal, "field 'll_normal'");
    // The divider is kept as a plain View, so no castView step is needed for it.
    view = finder.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.view_divider = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the activity stop holding references to the inflated views
    // once unbind is called.
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.lv_abnormal = null;
    target.lv_normal = null;
    target.ll_abnormal = null;
    target.ll_normal = null;
    target.view_divider = null;
  }
}
