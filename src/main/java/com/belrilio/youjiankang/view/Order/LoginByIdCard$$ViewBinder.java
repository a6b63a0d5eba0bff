/*
 * Wires LoginByIdCard's views to its fields. bind looks up each required view by its resource ID
 * in the source, casts it to the field's type and stores it on the target, and unbind clears the
 * same seven fields. Binding runs through ButterKnife.bind in the activity's onCreate after
 * setContentView, so every ID here must exist in that layout.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class LoginByIdCard$$ViewBinder<T extends LoginByIdCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the ID is absent from the
    // source, so a renamed or removed layout ID breaks binding here rather than later.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBtn'");
    target.mSureBtn = finder.castView(view, R.id.btn_sure, "field 'mSureBtn'");
    view = finder.findRequiredView(source, R.id.tv_click_to_checkCenterList, "field 'mCheckCenterListBtn'");
    target.mCheckCenterListBtn = finder.castView(view, R.id.tv_click_to_checkCenterList, "field 'mCheckCenterListBtn'");
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'mIdCardET'");
    target.mIdCardET = finder.castView(view, R.id.et_idCard, "field 'mIdCardET'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameET'");
    target.mNameET = finder.castView(view, R.id.et_name, "field 'mNameET'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  @Override public void unbind(T target) {
    target.mSureBtn = null;
    target.mCheckCenterListBtn = null;
    target.mIdCardET = null;
    target.mNameET = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
