/*
 * Connects a StepSingleNewFragment's view fields to the views in its inflated layout, and releases
 * them again. bind looks up each view id in the source, casts the view to the type of the matching
 * field and stores it on the target. unbind sets the same fields back to null. bind must run
 * before the fragment touches any of these fields. The fields are assigned directly, so they must
 * be visible from this class in the same package.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * ButterKnife.bind(this, rootView) in the fragment calls bind with the inflated root as the
 * source. The target type is bounded to StepSingleNewFragment so the field assignments compile
 * against its members.
 */
public class StepSingleNewFragment$$ViewBinder<T extends StepSingleNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: findRequiredView throws when the id is absent from the layout,
    // so a layout missing any of these ids breaks binding instead of leaving a null field. The
    // quoted description only feeds that error message.
    view = finder.findRequiredView(source, R.id.switch_task, "field 'switch_task'");
    // castView converts the found View to the declared field type, here SwitchButton. A view of
    // another class makes the cast fail, and the error names the same field.
    target.switch_task = finder.castView(view, R.id.switch_task, "field 'switch_task'");
    view = finder.findRequiredView(source, R.id.ll_setFrequency, "field 'll_setFrequency'");
    target.ll_setFrequency = finder.castView(view, R.id.ll_setFrequency, "field 'll_setFrequency'");
    view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    target.tv_target_frequency = finder.castView(view, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    view = finder.findRequiredView(source, R.id.ll_date, "field 'll_date'");
    target.ll_date = finder.castView(view, R.id.ll_date, "field 'll_date'");
    view = finder.findRequiredView(source, R.id.ll_task_detail, "field 'll_task_detail'");
    target.ll_task_detail = finder.castView(view, R.id.ll_task_detail, "field 'll_task_detail'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.ll_task_distance, "field 'll_task_distance'");
    target.ll_task_distance = finder.castView(view, R.id.ll_task_distance, "field 'll_task_distance'");
    view = finder.findRequiredView(source, R.id.ll_max_min, "field 'll_max_min'");
    target.ll_max_min = finder.castView(view, R.id.ll_max_min, "field 'll_max_min'");
    view = finder.findRequiredView(source, R.id.iv_go_change, "field 'iv_go_change'");
    target.iv_go_change = finder.castView(view, R.id.iv_go_change, "field 'iv_go_change'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.iv_icon_left, "field 'iv_icon_left'");
    target.iv_icon_left = finder.castView(view, R.id.iv_icon_left, "field 'iv_icon_left'");
    view = finder.findRequiredView(source, R.id.vp_progress, "field 'vp_progress'");
    target.vp_progress = finder.castView(view, R.id.vp_progress, "field 'vp_progress'");
    view = finder.findRequiredView(source, R.id.iv_icon_right, "field 'iv_icon_right'");
    target.iv_icon_right = finder.castView(view, R.id.iv_icon_right, "field 'iv_icon_right'");
    view = finder.findRequiredView(source, R.id.tv_taskProgress, "field 'tv_taskProgress'");
    target.tv_taskProgress = finder.castView(view, R.id.tv_taskProgress, "field 'tv_taskProgress'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_cal, "field 'tv_cal'");
    target.tv_cal = finder.castView(view, R.id.tv_cal, "field 'tv_cal'");
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = finder.castView(view, R.id.tv_max, "field 'tv_max'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = finder.castView(view, R.id.tv_min, "field 'tv_min'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no reference to the released view
   * tree. The fragment must not read these fields after this call.
   */
  @Override public void unbind(T target) {
    target.switch_task = null;
    target.ll_setFrequency = null;
    target.tv_target_frequency = null;
    target.ll_date = null;
    target.ll_task_detail = null;
    target.tv_detail = null;
    target.ll_task_distance = null;
    target.ll_max_min = null;
    target.iv_go_change = null;
    target.tv_date = null;
    target.iv_icon_left = null;
    target.vp_progress = null;
    target.iv_icon_right = null;
    target.tv_taskProgress = null;
    target.tv_distance = null;
    target.tv_cal = null;
    target.tv_max = null;
    target.tv_min = null;
  }
}
