/*
 * Binds and releases the activity's annotated view fields. bind looks up each view by id in the
 * given source, casts it to the field's type and stores it on the target. unbind sets the same
 * nine fields back to null, so the target no longer holds the views. Each description string names
 * its field for the finder's error message when a view cannot be found.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class QueryReportActivity$$ViewBinder<T extends QueryReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every id here must exist in the source's
    // layout. The single local view is reused for each lookup.
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'tv_org_name'");
    target.tv_org_name = finder.castView(view, R.id.tv_org_name, "field 'tv_org_name'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_id_number, "field 'editIDNumber'");
    target.editIDNumber = finder.castView(view, R.id.edit_id_number, "field 'editIDNumber'");
    view = finder.findRequiredView(source, R.id.ll_select_organisation, "field 'll_select_organisation'");
    target.ll_select_organisation = finder.castView(view, R.id.ll_select_organisation, "field 'll_select_organisation'");
    view = finder.findRequiredView(source, R.id.tv_choose_org_name, "field 'tv_choose_org_name'");
    target.tv_choose_org_name = finder.castView(view, R.id.tv_choose_org_name, "field 'tv_choose_org_name'");
    view = finder.findRequiredView(source, R.id.edit_report_number, "field 'editReportNumber'");
    target.editReportNumber = finder.castView(view, R.id.edit_report_number, "field 'editReportNumber'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_password, "field 'editPwd'");
  }

  /**
   * Must clear exactly the fields that bind sets, so any newly bound field has to be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.tv_org_name = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.editName = null;
    target.editIDNumber = null;
    target.ll_select_organisation = null;
    target.tv_choose_org_name = null;
    target.editReportNumber = null;
    target.editPwd = null;
  }
}
