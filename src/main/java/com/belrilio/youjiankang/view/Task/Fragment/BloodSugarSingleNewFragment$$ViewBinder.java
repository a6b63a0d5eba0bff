/*
 * Looks up fourteen views by resource id in the given source and stores each, cast to its field's
 * type, into the matching field of a BloodSugarSingleNewFragment. unbind clears the same fourteen
 * fields. The type parameter accepts the fragment or any subclass, so the fields must stay visible
 * to this package and must not be private.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BloodSugarSingleNewFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.Task.Fragment.BloodSugarSingleNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each view is fetched and then cast before
    // the next one, so the first missing or mistyped id stops binding and leaves the later fields
    // unset.
    View view;
    // findRequiredView throws when the id is absent from source. The quoted text names the field
    // in that error, and castView reuses it if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.switch_task, "field 'switchTask'");
    target.switchTask = finder.castView(view, R.id.switch_task, "field 'switchTask'");
    view = finder.findRequiredView(source, R.id.ll_setTaskStatus, "field 'llSetTaskStatus'");
    target.llSetTaskStatus = finder.castView(view, R.id.ll_setTaskStatus, "field 'llSetTaskStatus'");
    view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tvTargetFrequency'");
    target.tvTargetFrequency = finder.castView(view, R.id.tv_target_frequency, "field 'tvTargetFrequency'");
    view = finder.findRequiredView(source, R.id.iv_go_change, "field 'ivGoChange'");
    target.ivGoChange = finder.castView(view, R.id.iv_go_change, "field 'ivGoChange'");
    view = finder.findRequiredView(source, R.id.ll_setFrequency, "field 'llSetFrequency'");
    target.llSetFrequency = finder.castView(view, R.id.ll_setFrequency, "field 'llSetFrequency'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ll_currentDate, "field 'llCurrentDate'");
    target.llCurrentDate = finder.castView(view, R.id.ll_currentDate, "field 'llCurrentDate'");
    view = finder.findRequiredView(source, R.id.ll_taskListHead, "field 'llTaskListHead'");
    target.llTaskListHead = finder.castView(view, R.id.ll_taskListHead, "field 'llTaskListHead'");
    view = finder.findRequiredView(source, R.id.lv_task_record, "field 'lvTaskRecord'");
    target.lvTaskRecord = finder.castView(view, R.id.lv_task_record, "field 'lvTaskRecord'");
    view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.tv_empty_view, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_task_progress, "field 'tvTaskProgress'");
    target.tvTaskProgress = finder.castView(view, R.id.tv_task_progress, "field 'tvTaskProgress'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
    target.tvNormal = finder.castView(view, R.id.tv_normal, "field 'tvNormal'");
    view = finder.findRequiredView(source, R.id.ll_task_normal, "field 'llTaskNormal'");
    target.llTaskNormal = finder.castView(view, R.id.ll_task_normal, "field 'llTaskNormal'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the old views be collected once the layout is gone. Any
    // fragment code that runs after this would find these fields null.
    target.switchTask = null;
    target.llSetTaskStatus = null;
    target.tvTargetFrequency = null;
    target.ivGoChange = null;
    target.llSetFrequency = null;
    target.tvDate = null;
    target.llCurrentDate = null;
    target.llTaskListHead = null;
    target.lvTaskRecord = null;
    target.tvEmptyView = null;
    target.tvTaskProgress = null;
    target.tvNormal = null;
    target.llTaskNormal = null;
    target.tvBottom = null;
  }
}
