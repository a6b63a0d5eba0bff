/*
 * Connects the check-plan screen's fields to the views in its layout, and releases them again.
 * bind looks up each view id in source through the finder, casts it to the field's declared type
 * and stores it on target; unbind sets the same 21 fields back to null. bind must run after the
 * layout is inflated, and the fields are only usable between bind and unbind.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * The type parameter lets one binder serve CheckPlanActivity and any subclass, because it only
 * touches fields declared on CheckPlanActivity.
 */
public  class CheckPlanActivity$$ViewBinder<T extends CheckPlanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so a layout missing any of these 21
   * ids breaks here rather than leaving a null field. The quoted text names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds the view by id and then casts it with castView to the type of the
    // matching field on target.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.riv_headImg, "field 'riv_headImg'");
    target.riv_headImg = finder.castView(view, R.id.riv_headImg, "field 'riv_headImg'");
    view = finder.findRequiredView(source, R.id.tv_plan_name, "field 'tv_plan_name'");
    target.tv_plan_name = finder.castView(view, R.id.tv_plan_name, "field 'tv_plan_name'");
    view = finder.findRequiredView(source, R.id.tv_plan_date, "field 'tv_plan_date'");
    target.tv_plan_date = finder.castView(view, R.id.tv_plan_date, "field 'tv_plan_date'");
    view = finder.findRequiredView(source, R.id.tv_plan_content, "field 'tv_plan_content'");
    target.tv_plan_content = finder.castView(view, R.id.tv_plan_content, "field 'tv_plan_content'");
    view = finder.findRequiredView(source, R.id.all_checkplan_item, "field 'all_checkplan_item'");
    target.all_checkplan_item = finder.castView(view, R.id.all_checkplan_item, "field 'all_checkplan_item'");
    view = finder.findRequiredView(source, R.id.all_checkplan_item_special, "field 'all_checkplan_item_special'");
    target.all_checkplan_item_special = finder.castView(view, R.id.all_checkplan_item_special, "field 'all_checkplan_item_special'");
    view = finder.findRequiredView(source, R.id.tv_health_risk, "field 'tv_health_risk'");
    target.tv_health_risk = finder.castView(view, R.id.tv_health_risk, "field 'tv_health_risk'");
    view = finder.findRequiredView(source, R.id.btn_complete_plan, "field 'btn_complete_plan'");
    target.btn_complete_plan = finder.castView(view, R.id.btn_complete_plan, "field 'btn_complete_plan'");
    // The field is spelled btn_cancle_plan but the id is btn_cancel_plan, and the message text
    // follows the field name. Renaming either side means editing this pair of lines and the
    // matching unbind line.
    view = finder.findRequiredView(source, R.id.btn_cancel_plan, "field 'btn_cancle_plan'");
    target.btn_cancle_plan = finder.castView(view, R.id.btn_cancel_plan, "field 'btn_cancle_plan'");
    view = finder.findRequiredView(source, R.id.rl_report, "field 'rl_report'");
    target.rl_report = finder.castView(view, R.id.rl_report, "field 'rl_report'");
    view = finder.findRequiredView(source, R.id.tv_checkUnitName, "field 'tv_checkUnitName'");
    target.tv_checkUnitName = finder.castView(view, R.id.tv_checkUnitName, "field 'tv_checkUnitName'");
    view = finder.findRequiredView(source, R.id.tv_check_date, "field 'tv_check_date'");
    target.tv_check_date = finder.castView(view, R.id.tv_check_date, "field 'tv_check_date'");
    view = finder.findRequiredView(source, R.id.rl_operate_btn, "field 'rl_operate_btn'");
    target.rl_operate_btn = finder.castView(view, R.id.rl_operate_btn, "field 'rl_operate_btn'");
    view = finder.findRequiredView(source, R.id.tv_check_plan_flag, "field 'tv_check_plan_flag'");
    target.tv_check_plan_flag = finder.castView(view, R.id.tv_check_plan_flag, "field 'tv_check_plan_flag'");
    // The four include/group containers are stored as plain View without castView, because their
    // fields are declared as View and are only shown or hidden.
    view = finder.findRequiredView(source, R.id.include_info, "field 'include_info'");
    target.include_info = view;
    view = finder.findRequiredView(source, R.id.include_risk, "field 'include_risk'");
    target.include_risk = view;
    view = finder.findRequiredView(source, R.id.include_check_group, "field 'include_check_group'");
    target.include_check_group = view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.ll_special_group, "field 'll_special_group'");
    target.ll_special_group = view;
  }

  /**
   * Clears every field that bind sets, so the target keeps no view references after unbinding. Any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.riv_headImg = null;
    target.tv_plan_name = null;
    target.tv_plan_date = null;
    target.tv_plan_content = null;
    target.all_checkplan_item = null;
    target.all_checkplan_item_special = null;
    target.tv_health_risk = null;
    target.btn_complete_plan = null;
    target.btn_cancle_plan = null;
    target.rl_report = null;
    target.tv_checkUnitName = null;
    target.tv_check_date = null;
    target.rl_operate_btn = null;
    target.tv_check_plan_flag = null;
    target.include_info = null;
    target.include_risk = null;
    target.include_check_group = null;
    target.button = null;
    target.ll_special_group = null;
  }
}
