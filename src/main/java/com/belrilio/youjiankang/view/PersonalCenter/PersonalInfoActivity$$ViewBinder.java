/*
 * Connects the five @Bind fields of PersonalInfoActivity (task list, portrait, name and the two
 * report entries) to views in its layout, and clears them in unbind. Each view is required and
 * cast to its field type. A missing id or a widget of another type therefore fails when
 * ButterKnife.bind runs in onCreate, rather than when the activity later touches the field.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_personalTaskList, "field 'lv_personalTaskList'");
    target.lv_personalTaskList = finder.castView(view, R.id.lv_personalTaskList, "field 'lv_personalTaskList'");
    view = finder.findRequiredView(source, R.id.iv_personal_portrait, "field 'iv_personal_portrait'");
    target.iv_personal_portrait = finder.castView(view, R.id.iv_personal_portrait, "field 'iv_personal_portrait'");
    view = finder.findRequiredView(source, R.id.tv_personal_name, "field 'tv_personal_name'");
    target.tv_personal_name = finder.castView(view, R.id.tv_personal_name, "field 'tv_personal_name'");
    view = finder.findRequiredView(source, R.id.ll_exam_report, "field 'll_exam_report'");
    target.ll_exam_report = finder.castView(view, R.id.ll_exam_report, "field 'll_exam_report'");
    view = finder.findRequiredView(source, R.id.ll_photo_desease, "field 'll_photo_desease'");
    target.ll_photo_desease = finder.castView(view, R.id.ll_photo_desease, "field 'll_photo_desease'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind set.
    target.lv_personalTaskList = null;
    target.iv_personal_portrait = null;
    target.tv_personal_name = null;
    target.ll_exam_report = null;
    target.ll_photo_desease = null;
  }
}
