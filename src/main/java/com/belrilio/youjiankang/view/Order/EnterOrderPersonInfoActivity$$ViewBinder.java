/*
 * Connects the fifteen views of the person-info screen to the EnterOrderPersonInfoActivity fields
 * marked with @Bind, and releases them later. For each field, bind finds the view with that id in
 * source and casts it to the field's declared type; a missing view fails immediately and names the
 * field. unbind sets the same fields back to null. bind must run after setContentView and before
 * any of these fields is read, which is why the activity binds before calling init.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class EnterOrderPersonInfoActivity$$ViewBinder<T extends EnterOrderPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity bound through ButterKnife.bind(this), target and source are the same activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    // castView checks the view against the field's type, so a layout view of the wrong class fails
    // here, during binding, rather than at first use.
    target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneET'");
    target.mPhoneET = finder.castView(view, R.id.et_phone, "field 'mPhoneET'");
    view = finder.findRequiredView(source, R.id.tv_birth_date, "field 'mBirthDateTV'");
    target.mBirthDateTV = finder.castView(view, R.id.tv_birth_date, "field 'mBirthDateTV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_idcard_number, "field 'mIdCardNum'");
    target.mIdCardNum = finder.castView(view, R.id.tv_idcard_number, "field 'mIdCardNum'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'mSexRG'");
    target.mSexRG = finder.castView(view, R.id.rg_sex, "field 'mSexRG'");
    view = finder.findRequiredView(source, R.id.rg_merry, "field 'mMerryRG'");
    target.mMerryRG = finder.castView(view, R.id.rg_merry, "field 'mMerryRG'");
    // The four radio buttons are bound apart from their groups because the activity compares their
    // ids with the checked id and checks them from code.
    view = finder.findRequiredView(source, R.id.rb_merried, "field 'mMerriedRB'");
    target.mMerriedRB = finder.castView(view, R.id.rb_merried, "field 'mMerriedRB'");
    view = finder.findRequiredView(source, R.id.rb_not_merried, "field 'mNotMerriedRB'");
    target.mNotMerriedRB = finder.castView(view, R.id.rb_not_merried, "field 'mNotMerriedRB'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mMaleRB'");
    target.mMaleRB = finder.castView(view, R.id.rb_male, "field 'mMaleRB'");
    view = finder.findRequiredView(source, R.id.rb_famale, "field 'mFamaleRB'");
    target.mFamaleRB = finder.castView(view, R.id.rb_famale, "field 'mFamaleRB'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Clears all fifteen fields; after this the activity must not touch these views.
   */
  @Override public void unbind(T target) {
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
