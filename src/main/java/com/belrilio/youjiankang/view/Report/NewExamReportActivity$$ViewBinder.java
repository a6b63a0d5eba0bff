/*
 * Wires the twelve @Bind view fields of NewExamReportActivity to views from a layout source, and
 * clears them again. bind looks up each id in turn through the ButterKnife Finder and casts the
 * found view to the field's declared type. unbind nulls the same fields, so it pairs with bind and
 * should run only once the target no longer needs its views. Both methods must cover the same
 * fields as the activity's annotations.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewExamReportActivity$$ViewBinder<T extends NewExamReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView throws, naming the field from its description
   * string, if the id is absent from source. castView throws if the view is not assignable to the
   * field's type. Either exception stops bind, so the fields after the failing one stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'tv_org_name'");
    target.tv_org_name = finder.castView(view, R.id.tv_org_name, "field 'tv_org_name'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    // The description strings use the Java field names, not the resource ids, so an error for
    // edit_examnumber is reported as editExamNumber.
    view = finder.findRequiredView(source, R.id.edit_examnumber, "field 'editExamNumber'");
    target.editExamNumber = finder.castView(view, R.id.edit_examnumber, "field 'editExamNumber'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.ll_select_organisation, "field 'll_select_organisation'");
    target.ll_select_organisation = finder.castView(view, R.id.ll_select_organisation, "field 'll_select_organisation'");
    view = finder.findRequiredView(source, R.id.tv_IgnoreReport, "field 'tv_IgnoreReport'");
    target.tv_IgnoreReport = finder.castView(view, R.id.tv_IgnoreReport, "field 'tv_IgnoreReport'");
    view = finder.findRequiredView(source, R.id.tv_choose_org_name, "field 'tv_choose_org_name'");
    target.tv_choose_org_name = finder.castView(view, R.id.tv_choose_org_name, "field 'tv_choose_org_name'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
  }

  @Override public void unbind(T target) {
    // After unbind the target holds no view references, and reading any of these fields gives
    // null.
    target.tv_org_name = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.editExamNumber = null;
    target.editPassword = null;
    target.editName = null;
    target.ll_select_organisation = null;
    target.tv_IgnoreReport = null;
    target.tv_choose_org_name = null;
    target.tv_tips = null;
    target.bt_next = null;
  }
}
