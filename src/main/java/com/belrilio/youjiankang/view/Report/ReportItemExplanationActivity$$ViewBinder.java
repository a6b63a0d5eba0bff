/*
 * Resolves the twelve views of the indicator explanation screen from the source, casts each to the
 * type of the matching field on ReportItemExplanationActivity, and on unbind sets all twelve
 * fields back to null. bind has to run before the activity touches any of these fields, since they
 * stay null until then.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportItemExplanationActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportItemExplanationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws an exception naming the field when the id is missing, so every one of
    // these ids must exist in the layout even if the screen later hides that view.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_explain, "field 'tvItemExplain'");
    target.tvItemExplain = finder.castView(view, R.id.tv_item_explain, "field 'tvItemExplain'");
    // The high, low and clinical sections each bind a container plus its text views; the activity
    // switches only the container's visibility and writes text into the inner views.
    view = finder.findRequiredView(source, R.id.ll_highContent, "field 'llHighContent'");
    target.llHighContent = finder.castView(view, R.id.ll_highContent, "field 'llHighContent'");
    view = finder.findRequiredView(source, R.id.tv_highSide_title, "field 'tvHighSideTitle'");
    target.tvHighSideTitle = finder.castView(view, R.id.tv_highSide_title, "field 'tvHighSideTitle'");
    view = finder.findRequiredView(source, R.id.tv_highSideContent, "field 'tvHighSideContent'");
    target.tvHighSideContent = finder.castView(view, R.id.tv_highSideContent, "field 'tvHighSideContent'");
    view = finder.findRequiredView(source, R.id.ll_lowContent, "field 'llLowContent'");
    target.llLowContent = finder.castView(view, R.id.ll_lowContent, "field 'llLowContent'");
    view = finder.findRequiredView(source, R.id.tv_lowSide_title, "field 'tvLowSideTitle'");
    target.tvLowSideTitle = finder.castView(view, R.id.tv_lowSide_title, "field 'tvLowSideTitle'");
    view = finder.findRequiredView(source, R.id.tv_lowSideContent, "field 'tvLowSideContent'");
    target.tvLowSideContent = finder.castView(view, R.id.tv_lowSideContent, "field 'tvLowSideContent'");
    view = finder.findRequiredView(source, R.id.ll_medicalExplain, "field 'llMedicalExplain'");
    target.llMedicalExplain = finder.castView(view, R.id.ll_medicalExplain, "field 'llMedicalExplain'");
    view = finder.findRequiredView(source, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
    target.tvMedicalExplain = finder.castView(view, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
    // The consult button is bound for every source, even the one that hides it.
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = finder.castView(view, R.id.bt_consult, "field 'btConsult'");
  }

  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvItemName = null;
    target.tvItemExplain = null;
    target.llHighContent = null;
    target.tvHighSideTitle = null;
    target.tvHighSideContent = null;
    target.llLowContent = null;
    target.tvLowSideTitle = null;
    target.tvLowSideContent = null;
    target.llMedicalExplain = null;
    target.tvMedicalExplain = null;
    target.btConsult = null;
  }
}
