/*
 * Resolves BindPhoneActivity's five views from the source with findRequiredView and castView, and
 * clears them on unbind. These are the phone and code inputs, the get-code label, the title's left
 * image and the invite-code input. Ids and field names differ in two places: R.id.et_bind_phoneNum
 * fills et_bind_phoneNumber, and R.id.et_bind_IdCodes fills et_bind_code. The quoted strings name
 * the field in the error reported when a view is missing.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_bind_phoneNum, "field 'et_bind_phoneNumber'");
    target.et_bind_phoneNumber = finder.castView(view, R.id.et_bind_phoneNum, "field 'et_bind_phoneNumber'");
    view = finder.findRequiredView(source, R.id.et_bind_IdCodes, "field 'et_bind_code'");
    target.et_bind_code = finder.castView(view, R.id.et_bind_IdCodes, "field 'et_bind_code'");
    view = finder.findRequiredView(source, R.id.tv_bind_getCode, "field 'tv_bind_getCode'");
    target.tv_bind_getCode = finder.castView(view, R.id.tv_bind_getCode, "field 'tv_bind_getCode'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.et_inviteCode, "field 'et_inviteCode'");
    target.et_inviteCode = finder.castView(view, R.id.et_inviteCode, "field 'et_inviteCode'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same five fields that bind set.
    target.et_bind_phoneNumber = null;
    target.et_bind_code = null;
    target.tv_bind_getCode = null;
    target.iv_title_left = null;
    target.et_inviteCode = null;
  }
}
