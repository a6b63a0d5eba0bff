/*
 * Binds the login activity's eight view fields from a layout source and clears them again. bind
 * looks up each required view by resource id through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target. unbind nulls the same eight fields so the
 * activity stops holding the views. The quoted field name passed with each lookup is the text the
 * Finder uses when it reports a missing view or a wrong type.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * The type parameter lets this binder serve NewLoginActivity or any subclass of it, since it only
 * touches fields declared there.
 */
public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is found first and then cast into its typed
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_login_id_code, "field 'etLoginIdCode'");
    target.etLoginIdCode = finder.castView(view, R.id.et_login_id_code, "field 'etLoginIdCode'");
    view = finder.findRequiredView(source, R.id.tv_login_id_code, "field 'tvLoginIdCode'");
    target.tvLoginIdCode = finder.castView(view, R.id.tv_login_id_code, "field 'tvLoginIdCode'");
    view = finder.findRequiredView(source, R.id.et_login_invite_code, "field 'etLoginInviteCode'");
    target.etLoginInviteCode = finder.castView(view, R.id.et_login_invite_code, "field 'etLoginInviteCode'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view = finder.findRequiredView(source, R.id.iv_weChat, "field 'ivWeChat'");
    target.ivWeChat = finder.castView(view, R.id.iv_weChat, "field 'ivWeChat'");
    view = finder.findRequiredView(source, R.id.iv_weiBo, "field 'ivWeiBo'");
    target.ivWeiBo = finder.castView(view, R.id.iv_weiBo, "field 'ivWeiBo'");
    view = finder.findRequiredView(source, R.id.iv_QQ, "field 'ivQQ'");
    target.ivQQ = finder.castView(view, R.id.iv_QQ, "field 'ivQQ'");
  }

  /**
   * Clears exactly the fields bind set, so after this call every bound field is null until bind
   * runs again.
   */
  @Override
  public void unbind(T target) {
    target.etLoginPhone = null;
    target.etLoginIdCode = null;
    target.tvLoginIdCode = null;
    target.etLoginInviteCode = null;
    target.btLogin = null;
    target.ivWeChat = null;
    target.ivWeiBo = null;
    target.ivQQ = null;
  }
}
