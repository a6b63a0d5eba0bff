/*
 * Wires this activity's view fields to the views in a layout source and clears them again. bind
 * finds each of ten required views by resource id, casts it to the field's declared type and
 * assigns it to the target, and unbind sets the same ten fields back to null. bind must run before
 * the activity reads any of these fields, and after unbind every one of them is null.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullPushLayoutTest;

public class NewReportDetail2Activity$$ViewBinder<T extends NewReportDetail2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is not in the source, and the quoted field
    // description becomes part of that error message.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    // castView converts the found view to the field's declared type, such as ImageView here. A
    // type mismatch is also reported with the field description.
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_exam_code, "field 'tvExamCode'");
    target.tvExamCode = finder.castView(view, R.id.tv_exam_code, "field 'tvExamCode'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'scrollLayout'");
    // The activity attaches its slide listener to scrollLayout in initView, so this binding has to
    // be done first.
    target.scrollLayout = finder.castView(view, R.id.scroll_layout, "field 'scrollLayout'");
  }

  /**
   * Clears every field that bind assigned, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvExamCode = null;
    target.tvTime = null;
    target.ivStatus = null;
    target.bg = null;
    target.scrollLayout = null;
  }
}
