/*
 * Looks up fifteen views in the activity's layout by resource ID, casts each to its field's widget
 * type and stores it in the activity's package-visible fields; unbind clears the same fields. Each
 * lookup is required, so bind only succeeds once the activity's layout is in place, and unbind
 * drops every reference that bind set.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * The bound on T lets this one binder fill any subclass of the activity as well as the activity
 * itself.
 */
public class EnterBespeakPersonInfoActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.EnterBespeakPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of calls first finds the view, throwing with the quoted field description if the
    // ID is absent from the source. It then casts the view, again throwing with that description
    // if the widget is of another type.
    View view;
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    target.mLastStepBtn = (Button) finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = (Button) finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneET'");
    target.mPhoneET = (EditText) finder.castView(view, R.id.et_phone, "field 'mPhoneET'");
    view = finder.findRequiredView(source, R.id.tv_birth_date, "field 'mBirthDateTV'");
    target.mBirthDateTV = (TextView) finder.castView(view, R.id.tv_birth_date, "field 'mBirthDateTV'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameTV'");
    // The cast to TextView succeeds for any TextView subclass, so the field type need not be the
    // exact widget class used in the layout.
    target.mNameTV = (TextView) finder.castView(view, R.id.et_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_idcard_number, "field 'mIdCardNum'");
    target.mIdCardNum = (TextView) finder.castView(view, R.id.tv_idcard_number, "field 'mIdCardNum'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'mSexRG'");
    target.mSexRG = (RadioGroup) finder.castView(view, R.id.rg_sex, "field 'mSexRG'");
    view = finder.findRequiredView(source, R.id.rg_merry, "field 'mMerryRG'");
    target.mMerryRG = (RadioGroup) finder.castView(view, R.id.rg_merry, "field 'mMerryRG'");
    view = finder.findRequiredView(source, R.id.rb_merried, "field 'mMerriedRB'");
    target.mMerriedRB = (RadioButton) finder.castView(view, R.id.rb_merried, "field 'mMerriedRB'");
    view = finder.findRequiredView(source, R.id.rb_not_merried, "field 'mNotMerriedRB'");
    target.mNotMerriedRB = (RadioButton) finder.castView(view, R.id.rb_not_merried, "field 'mNotMerriedRB'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mMaleRB'");
    target.mMaleRB = (RadioButton) finder.castView(view, R.id.rb_male, "field 'mMaleRB'");
    view = finder.findRequiredView(source, R.id.rb_famale, "field 'mFamaleRB'");
    target.mFamaleRB = (RadioButton) finder.castView(view, R.id.rb_famale, "field 'mFamaleRB'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is set back to null, so the activity no longer holds the view
    // hierarchy. Any later access through these fields would throw a NullPointerException.
    target.mLastStepBtn = null;
    target.mNextStepBtn = null;
    target.mPhoneET = null;
    target.mBirthDateTV = null;
    target.mNameTV = null;
    target.mIdCardNum = null;
    target.mSexRG = null;
    target.mMerryRG = null;
    target.mMerriedRB = null;
    target.mNotMerriedRB = null;
    target.mMaleRB = null;
    target.mFamaleRB = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
