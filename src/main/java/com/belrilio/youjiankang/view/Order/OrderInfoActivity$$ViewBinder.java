/*
 * Connects each annotated view field of the order-info screen to its view in the inflated layout,
 * then clears those fields again. bind runs a fixed sequence of lookup-then-cast pairs against the
 * given source, one per field, writing each result straight into the target. unbind nulls the same
 * twenty fields, so it should run only after bind and once the target no longer needs its views.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * The generic bound lets the one binder serve OrderInfoActivity or any subclass, since every write
 * goes through fields declared on that activity.
 */
public class OrderInfoActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.OrderInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single local view variable. The quoted field name in every call is used
   * only in the error text that ButterKnife reports when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so a
    // missing layout id stops binding at that field. castView then converts the plain View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mSexTV'");
    target.mSexTV = finder.castView(view, R.id.tv_sex, "field 'mSexTV'");
    view = finder.findRequiredView(source, R.id.tv_idcard, "field 'mIdCardTV'");
    target.mIdCardTV = finder.castView(view, R.id.tv_idcard, "field 'mIdCardTV'");
    view = finder.findRequiredView(source, R.id.tv_phonenum, "field 'mPhoneTV'");
    target.mPhoneTV = finder.castView(view, R.id.tv_phonenum, "field 'mPhoneTV'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mBirthdayTV'");
    target.mBirthdayTV = finder.castView(view, R.id.tv_birthday, "field 'mBirthdayTV'");
    view = finder.findRequiredView(source, R.id.tv_checkUnitName, "field 'mCheckUnitNameTV'");
    target.mCheckUnitNameTV = finder.castView(view, R.id.tv_checkUnitName, "field 'mCheckUnitNameTV'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mCheckUnitAddressTV'");
    target.mCheckUnitAddressTV = finder.castView(view, R.id.tv_address, "field 'mCheckUnitAddressTV'");
    // R.id.tv_phoneNum is a different id from R.id.tv_phonenum used for mPhoneTV above; the ids
    // differ only in letter case, and each fills a different field.
    view = finder.findRequiredView(source, R.id.tv_phoneNum, "field 'mCheckUnitPhoneTV'");
    target.mCheckUnitPhoneTV = finder.castView(view, R.id.tv_phoneNum, "field 'mCheckUnitPhoneTV'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mCheckUnitWorkTimeTV'");
    target.mCheckUnitWorkTimeTV = finder.castView(view, R.id.tv_time, "field 'mCheckUnitWorkTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_check_date, "field 'mCheckDateTV'");
    target.mCheckDateTV = finder.castView(view, R.id.tv_check_date, "field 'mCheckDateTV'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mCheckProductName'");
    target.mCheckProductName = finder.castView(view, R.id.tv_product_name, "field 'mCheckProductName'");
    view = finder.findRequiredView(source, R.id.ll_checkUnitDetail, "field 'mCheckUnitLL'");
    target.mCheckUnitLL = finder.castView(view, R.id.ll_checkUnitDetail, "field 'mCheckUnitLL'");
    view = finder.findRequiredView(source, R.id.rl_checkUnit, "field 'mCheckUnitRL'");
    target.mCheckUnitRL = finder.castView(view, R.id.rl_checkUnit, "field 'mCheckUnitRL'");
    view = finder.findRequiredView(source, R.id.rl_addition, "field 'mAdditionRL'");
    target.mAdditionRL = finder.castView(view, R.id.rl_addition, "field 'mAdditionRL'");
    view = finder.findRequiredView(source, R.id.all_addition, "field 'mAdditionALL'");
    target.mAdditionALL = finder.castView(view, R.id.all_addition, "field 'mAdditionALL'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right_check_center, "field 'iv_arrow_right_check_center'");
    target.iv_arrow_right_check_center = finder.castView(view, R.id.iv_arrow_right_check_center, "field 'iv_arrow_right_check_center'");
    view = finder.findRequiredView(source, R.id.iv_arrow_right_addition, "field 'iv_arrow_right_addition'");
    target.iv_arrow_right_addition = finder.castView(view, R.id.iv_arrow_right_addition, "field 'iv_arrow_right_addition'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Nulls exactly the twenty fields that bind set, one for one, so the target stops holding
   * references to views from its layout; source is not needed here.
   */
  @Override public void unbind(T target) {
    target.mNameTV = null;
    target.mSexTV = null;
    target.mIdCardTV = null;
    target.mPhoneTV = null;
    target.mBirthdayTV = null;
    target.mCheckUnitNameTV = null;
    target.mCheckUnitAddressTV = null;
    target.mCheckUnitPhoneTV = null;
    target.mCheckUnitWorkTimeTV = null;
    target.mCheckDateTV = null;
    target.mCheckProductName = null;
    target.mCheckUnitLL = null;
    target.mCheckUnitRL = null;
    target.mAdditionRL = null;
    target.mAdditionALL = null;
    target.iv_arrow_right_check_center = null;
    target.iv_arrow_right_addition = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
