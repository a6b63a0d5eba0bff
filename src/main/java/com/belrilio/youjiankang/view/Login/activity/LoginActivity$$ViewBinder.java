/*
 * Fills the six view fields of a LoginActivity and clears them again. For each field, bind finds
 * the view by its resource id in the source and casts it to the field's type. unbind sets the same
 * six fields back to null.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class LoginActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Login.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView. The quoted field name is the label
    // ButterKnife uses in its error when the view is missing or has the wrong type, so binding
    // fails at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_login_getIdCodes, "field 'tv_getIdCode'");
    target.tv_getIdCode = finder.castView(view, R.id.tv_login_getIdCodes, "field 'tv_getIdCode'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'title_center'");
    target.title_center = finder.castView(view, R.id.tv_title_center, "field 'title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'title_left'");
    target.title_left = finder.castView(view, R.id.iv_title_left, "field 'title_left'");
    view = finder.findRequiredView(source, R.id.et_login_phoneNum, "field 'inputNumber'");
    target.inputNumber = finder.castView(view, R.id.et_login_phoneNum, "field 'inputNumber'");
    view = finder.findRequiredView(source, R.id.et_login_indentityCode, "field 'inputIdentityCode'");
    target.inputIdentityCode = finder.castView(view, R.id.et_login_indentityCode, "field 'inputIdentityCode'");
    view = finder.findRequiredView(source, R.id.et_login_inviteCode, "field 'inputInviteCode'");
    target.inputInviteCode = finder.castView(view, R.id.et_login_inviteCode, "field 'inputInviteCode'");
  }

  /**
   * Nulling all six references drops the activity's hold on its views after unbinding. The fields
   * must be bound again before any later use.
   */
  @Override public void unbind(T target) {
    target.tv_getIdCode = null;
    target.title_center = null;
    target.title_left = null;
    target.inputNumber = null;
    target.inputIdentityCode = null;
    target.inputInviteCode = null;
  }
}
