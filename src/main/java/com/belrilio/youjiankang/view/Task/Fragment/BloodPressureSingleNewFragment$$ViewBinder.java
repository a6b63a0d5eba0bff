/*
 * Connects a BloodPressureSingleNewFragment's view fields to the widgets of its inflated layout
 * and later releases them. bind looks up each resource id in source through the ButterKnife
 * Finder, casts the result to the field's declared type and stores it on the target; unbind clears
 * those same fields. The fragment's ButterKnife.bind call is what runs bind, so the fields are
 * usable only after that call.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.HeightExpandListView;
import com.belrilio.youjiankang.view.customview.SwitchButton;

/**
 * Typed on T extends the fragment so the same binder also serves subclasses, whose inherited
 * fields it fills.
 */
public class BloodPressureSingleNewFragment$$ViewBinder<T extends BloodPressureSingleNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not of the field's type; the quoted field text names the field in those errors, so a
    // layout missing any of these fourteen ids stops binding.
    view = finder.findRequiredView(source, R.id.switch_task, "field 'switchTask'");
    target.switchTask = finder.<SwitchButton>castView(view, R.id.switch_task, "field 'switchTask'");
    view = finder.findRequiredView(source, R.id.ll_setTaskStatus, "field 'llSetTaskStatus'");
    target.llSetTaskStatus = finder.<LinearLayout>castView(view, R.id.ll_setTaskStatus, "field 'llSetTaskStatus'");
    view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tvTargetFrequency'");
    target.tvTargetFrequency = finder.<TextView>castView(view, R.id.tv_target_frequency, "field 'tvTargetFrequency'");
    view = finder.findRequiredView(source, R.id.iv_go_change, "field 'ivGoChange'");
    target.ivGoChange = finder.<ImageView>castView(view, R.id.iv_go_change, "field 'ivGoChange'");
    view = finder.findRequiredView(source, R.id.ll_setFrequency, "field 'llSetFrequency'");
    target.llSetFrequency = finder.<LinearLayout>castView(view, R.id.ll_setFrequency, "field 'llSetFrequency'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.<TextView>castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ll_currentDate, "field 'llCurrentDate'");
    target.llCurrentDate = finder.<LinearLayout>castView(view, R.id.ll_currentDate, "field 'llCurrentDate'");
    view = finder.findRequiredView(source, R.id.ll_taskListHead, "field 'llTaskListHead'");
    target.llTaskListHead = finder.<LinearLayout>castView(view, R.id.ll_taskListHead, "field 'llTaskListHead'");
    view = finder.findRequiredView(source, R.id.lv_task_record, "field 'lvTaskRecord'");
    // The record list is cast to the custom HeightExpandListView, so the layout must declare that
    // class for this id, not a plain ListView.
    target.lvTaskRecord = finder.<HeightExpandListView>castView(view, R.id.lv_task_record, "field 'lvTaskRecord'");
    view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'tvEmptyView'");
    target.tvEmptyView = finder.<TextView>castView(view, R.id.tv_empty_view, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_taskProgress, "field 'tvTaskProgress'");
    target.tvTaskProgress = finder.<TextView>castView(view, R.id.tv_taskProgress, "field 'tvTaskProgress'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
    target.tvNormal = finder.<TextView>castView(view, R.id.tv_normal, "field 'tvNormal'");
    view = finder.findRequiredView(source, R.id.ll_task_normal, "field 'llTaskNormal'");
    target.llTaskNormal = finder.<LinearLayout>castView(view, R.id.ll_task_normal, "field 'llTaskNormal'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
    target.tvBottom = finder.<TextView>castView(view, R.id.tv_bottom, "field 'tvBottom'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field bound above drops the fragment's references to the views; any later
    // access to them, for instance through notifyData, throws NullPointerException until bind runs
    // again.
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
