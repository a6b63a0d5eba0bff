/*
 * Connects each annotated view field of a SettingActivity to its view in the activity's layout,
 * and later clears those references. bind asks the ButterKnife finder for each required view by
 * resource id, casts it to the field's declared type and stores it on the target. unbind sets the
 * same sixteen fields back to null. bind can only succeed once the layout holding every listed id
 * is in place, because each lookup is a required one.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Bound to SettingActivity or a subclass, so every field it writes is reachable as target.field
 * without reflection.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs sixteen lookup-and-cast pairs in the same order as the fields are declared. The quoted
   * description names the field, so a missing or wrongly typed view can be traced back to the
   * field that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view only has to survive until its cast
    // on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    view = finder.findRequiredView(source, R.id.tv_bindPhone, "field 'tv_bindPhone'");
    target.tv_bindPhone = finder.castView(view, R.id.tv_bindPhone, "field 'tv_bindPhone'");
    view = finder.findRequiredView(source, R.id.ll_update_phoneNum, "field 'll_update_phoneNum'");
    target.ll_update_phoneNum = finder.castView(view, R.id.ll_update_phoneNum, "field 'll_update_phoneNum'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    // The resource id here is spelled ll_aboutus while the field is ll_aboutUs, so renaming either
    // one means changing this pair and the @Bind annotation together.
    view = finder.findRequiredView(source, R.id.ll_aboutus, "field 'll_aboutUs'");
    target.ll_aboutUs = finder.castView(view, R.id.ll_aboutus, "field 'll_aboutUs'");
    view = finder.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback'");
    target.ll_feedback = finder.castView(view, R.id.ll_feedback, "field 'll_feedback'");
    view = finder.findRequiredView(source, R.id.ll_evaluate, "field 'll_evaluate'");
    target.ll_evaluate = finder.castView(view, R.id.ll_evaluate, "field 'll_evaluate'");
    view = finder.findRequiredView(source, R.id.ll_application_share, "field 'll_application_share'");
    target.ll_application_share = finder.castView(view, R.id.ll_application_share, "field 'll_application_share'");
    view = finder.findRequiredView(source, R.id.ll_clearcache, "field 'll_clearCache'");
    target.ll_clearCache = finder.castView(view, R.id.ll_clearcache, "field 'll_clearCache'");
    view = finder.findRequiredView(source, R.id.ll_bindQQ, "field 'll_bindQQ'");
    target.ll_bindQQ = finder.castView(view, R.id.ll_bindQQ, "field 'll_bindQQ'");
    view = finder.findRequiredView(source, R.id.ll_bindWeiBo, "field 'll_bindWeiBo'");
    target.ll_bindWeiBo = finder.castView(view, R.id.ll_bindWeiBo, "field 'll_bindWeiBo'");
    view = finder.findRequiredView(source, R.id.ll_bindWX, "field 'll_bindWX'");
    target.ll_bindWX = finder.castView(view, R.id.ll_bindWX, "field 'll_bindWX'");
    view = finder.findRequiredView(source, R.id.tv_bindQQ, "field 'tv_bindQQ'");
    target.tv_bindQQ = finder.castView(view, R.id.tv_bindQQ, "field 'tv_bindQQ'");
    view = finder.findRequiredView(source, R.id.tv_bindWX, "field 'tv_bindWX'");
    target.tv_bindWX = finder.castView(view, R.id.tv_bindWX, "field 'tv_bindWX'");
    view = finder.findRequiredView(source, R.id.tv_bindWeiBo, "field 'tv_bindWeiBo'");
    target.tv_bindWeiBo = finder.castView(view, R.id.tv_bindWeiBo, "field 'tv_bindWeiBo'");
  }

  /**
   * Drops every reference written by bind so the target no longer holds its views. The order does
   * not matter because no field is read here.
   */
  @Override public void unbind(T target) {
    target.tv_exit = null;
    target.tv_bindPhone = null;
    target.ll_update_phoneNum = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.ll_aboutUs = null;
    target.ll_feedback = null;
    target.ll_evaluate = null;
    target.ll_application_share = null;
    target.ll_clearCache = null;
    target.ll_bindQQ = null;
    target.ll_bindWeiBo = null;
    target.ll_bindWX = null;
    target.tv_bindQQ = null;
    target.tv_bindWX = null;
    target.tv_bindWeiBo = null;
  }
}
