/*
 * Connects the phone-number screen's nine view fields to the views of its layout and clears them
 * again. bind looks each one up by resource id with findRequiredView and casts it with castView to
 * the field's declared type; the quoted text names the field in the message used when a view is
 * absent. unbind sets the same nine fields to null. The field llPhoneConent is bound from
 * R.id.ll_phone_content, so the Java name and the id are spelled differently.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class UpdatePhoneNumActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.PersonalCenter.UpdatePhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup; the order of the lookups does not matter because
    // each field gets its own view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_currentPhoneNum, "field 'tvCurrentPhoneNum'");
    target.tvCurrentPhoneNum = finder.castView(view, R.id.tv_currentPhoneNum, "field 'tvCurrentPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_update_notice, "field 'tvUpdateNotice'");
    target.tvUpdateNotice = finder.castView(view, R.id.tv_update_notice, "field 'tvUpdateNotice'");
    view = finder.findRequiredView(source, R.id.et_new_phoneNum, "field 'etNewPhoneNum'");
    target.etNewPhoneNum = finder.castView(view, R.id.et_new_phoneNum, "field 'etNewPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_identityCode, "field 'etIdentityCode'");
    target.etIdentityCode = finder.castView(view, R.id.et_identityCode, "field 'etIdentityCode'");
    view = finder.findRequiredView(source, R.id.tv_getIdentityCode, "field 'tvGetIdentityCode'");
    target.tvGetIdentityCode = finder.castView(view, R.id.tv_getIdentityCode, "field 'tvGetIdentityCode'");
    view = finder.findRequiredView(source, R.id.ll_update_phoneNum, "field 'llUpdatePhoneNum'");
    target.llUpdatePhoneNum = finder.castView(view, R.id.ll_update_phoneNum, "field 'llUpdatePhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_update_phoneNum, "field 'tvUpdatePhoneNum'");
    target.tvUpdatePhoneNum = finder.castView(view, R.id.tv_update_phoneNum, "field 'tvUpdatePhoneNum'");
    view = finder.findRequiredView(source, R.id.ll_phone_content, "field 'llPhoneConent'");
    target.llPhoneConent = finder.castView(view, R.id.ll_phone_content, "field 'llPhoneConent'");
  }

  /**
   * Must cover the same fields as bind, otherwise a field would keep its view after the screen is
   * gone.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvCurrentPhoneNum = null;
    target.tvUpdateNotice = null;
    target.etNewPhoneNum = null;
    target.etIdentityCode = null;
    target.tvGetIdentityCode = null;
    target.llUpdatePhoneNum = null;
    target.tvUpdatePhoneNum = null;
    target.llPhoneConent = null;
  }
}
