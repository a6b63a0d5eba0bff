/*
 * Connects the check-plan fragment's three view fields to the views of an inflated layout and
 * releases them again. bind looks up each required view by resource id and casts it to the field's
 * type, with the quoted field name used in the failure message; unbind nulls the same three
 * fields.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CheckPlanFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.PersonalCenter.Fragment.CheckPlanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_plan, "field 'lv_plan'");
    target.lv_plan = finder.castView(view, R.id.lv_plan, "field 'lv_plan'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    target.tv_empty_tip = finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
  }

  @Override
  public void unbind(T target) {
    target.lv_plan = null;
    target.ll_noContent = null;
    target.tv_empty_tip = null;
  }
}
