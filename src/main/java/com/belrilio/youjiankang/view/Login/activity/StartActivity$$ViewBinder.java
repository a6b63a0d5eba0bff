/*
 * Looks up each of the seven views the start screen needs by resource id, casts it to the matching
 * field's type and stores it in the target activity; unbind later clears those same fields.
 * ButterKnife calls bind with a Finder that knows how to search the given source. The quoted
 * string passed with each id names the field in the error raised when a view is missing or of the
 * wrong type.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class StartActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Login.activity.StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup; if a lookup fails, bind stops there and the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.iv_guide_logo, "field 'ivGuideLogo'");
    target.ivGuideLogo = finder.castView(view, R.id.iv_guide_logo, "field 'ivGuideLogo'");
    view = finder.findRequiredView(source, R.id.tv_guide_app, "field 'tvGuideApp'");
    target.tvGuideApp = finder.castView(view, R.id.tv_guide_app, "field 'tvGuideApp'");
    view = finder.findRequiredView(source, R.id.ll_guide_phone, "field 'llGuidePhone'");
    target.llGuidePhone = finder.castView(view, R.id.ll_guide_phone, "field 'llGuidePhone'");
    view = finder.findRequiredView(source, R.id.et_guide_id_code, "field 'etGuideIdCode'");
    target.etGuideIdCode = finder.castView(view, R.id.et_guide_id_code, "field 'etGuideIdCode'");
    view = finder.findRequiredView(source, R.id.et_guide_invite_code, "field 'etGuideInviteCode'");
    target.etGuideInviteCode = finder.castView(view, R.id.et_guide_invite_code, "field 'etGuideInviteCode'");
    view = finder.findRequiredView(source, R.id.bt_guide_login, "field 'btGuideLogin'");
    target.btGuideLogin = finder.castView(view, R.id.bt_guide_login, "field 'btGuideLogin'");
    view = finder.findRequiredView(source, R.id.rl_guide_bottom, "field 'rlGuideBottom'");
    target.rlGuideBottom = finder.castView(view, R.id.rl_guide_bottom, "field 'rlGuideBottom'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the activity keeps no view references after unbinding; a
    // field added to bind needs a matching line here.
    target.ivGuideLogo = null;
    target.tvGuideApp = null;
    target.llGuidePhone = null;
    target.etGuideIdCode = null;
    target.etGuideInviteCode = null;
    target.btGuideLogin = null;
    target.rlGuideBottom = null;
  }
}
