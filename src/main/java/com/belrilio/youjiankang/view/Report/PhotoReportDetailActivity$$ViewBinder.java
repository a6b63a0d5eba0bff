/*
 * Connects PhotoReportDetailActivity's six view fields to its layout through ButterKnife. bind
 * looks each view up by id in source, casts it to the field's type and stores it on target, and
 * unbind sets the same six fields back to null. bind has to run before the activity touches any of
 * these fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class PhotoReportDetailActivity$$ViewBinder<T extends PhotoReportDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; castView uses the same text when the view's type does not match the
    // field.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_institution, "field 'tv_institution'");
    target.tv_institution = finder.castView(view, R.id.tv_institution, "field 'tv_institution'");
    view = finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
    target.gv_imgs = finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
    view = finder.findRequiredView(source, R.id.tv_report_analysis, "field 'tv_report_analysis'");
    target.tv_report_analysis = finder.castView(view, R.id.tv_report_analysis, "field 'tv_report_analysis'");
  }

  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_time = null;
    target.tv_institution = null;
    target.gv_imgs = null;
    target.tv_report_analysis = null;
  }
}
