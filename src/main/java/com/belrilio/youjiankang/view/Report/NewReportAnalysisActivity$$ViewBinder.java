/*
 * Connects the activity's nine view fields to the views in its layout for ButterKnife. bind looks
 * each view up by resource id in the given source, casts it to the field's declared type and
 * stores it on the target, and unbind sets the same nine fields back to null. bind has to run
 * before the activity reads any of these fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewReportAnalysisActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.NewReportAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each field gets a required lookup followed
    // by a cast, and the quoted field name is the text ButterKnife puts in its error if the id is
    // missing or the view has a different type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = (TextView) finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.ll_setTarget, "field 'll_setTarget'");
    target.ll_setTarget = (LinearLayout) finder.castView(view, R.id.ll_setTarget, "field 'll_setTarget'");
    view = finder.findRequiredView(source, R.id.tv_target, "field 'tv_target'");
    target.tv_target = (TextView) finder.castView(view, R.id.tv_target, "field 'tv_target'");
    view = finder.findRequiredView(source, R.id.tv_get_report, "field 'tv_get_report'");
    target.tv_get_report = (TextView) finder.castView(view, R.id.tv_get_report, "field 'tv_get_report'");
    view = finder.findRequiredView(source, R.id.tv_get_disease_photo, "field 'tv_get_disease_photo'");
    target.tv_get_disease_photo = (TextView) finder.castView(view, R.id.tv_get_disease_photo, "field 'tv_get_disease_photo'");
    view = finder.findRequiredView(source, R.id.et_new_report_analysis, "field 'et_new_report_analysis'");
    target.et_new_report_analysis = (EditText) finder.castView(view, R.id.et_new_report_analysis, "field 'et_new_report_analysis'");
    view = finder.findRequiredView(source, R.id.gv_new_report_anaylysis, "field 'gv_new_report_anaylysis'");
    target.gv_new_report_anaylysis = (GridView) finder.castView(view, R.id.gv_new_report_anaylysis, "field 'gv_new_report_anaylysis'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each reference drops the activity's hold on the view tree, so these fields read as
    // null until bind runs again.
    target.tv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.ll_setTarget = null;
    target.tv_target = null;
    target.tv_get_report = null;
    target.tv_get_disease_photo = null;
    target.et_new_report_analysis = null;
    target.gv_new_report_anaylysis = null;
  }
}
