/*
 * Connects the submit screen's views to its fields: bind looks up each of 22 views by resource id
 * in the given source and stores it, cast, in the matching field of the activity, and unbind sets
 * the same 22 fields back to null. Calling ButterKnife.bind on the activity is what runs bind, so
 * that call has to come after the layout is set. Each lookup here matches one @Bind annotation on
 * the activity, and both methods must be kept in step with those annotations.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

/**
 * The bound on T lets bind write fields declared on BespeakInfoSubmitActivity or any subclass of
 * it; those fields are package-private, so this class has to stay in the same package to assign
 * them.
 */
public class BespeakInfoSubmitActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.BespeakInfoSubmitActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is used by the cast on the following
        // line before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'mNameTV'");
        target.mNameTV = finder.castView(view, R.id.et_name, "field 'mNameTV'");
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
        view = finder.findRequiredView(source, R.id.tv_phoneNum, "field 'mCheckUnitPhoneTV'");
        target.mCheckUnitPhoneTV = finder.castView(view, R.id.tv_phoneNum, "field 'mCheckUnitPhoneTV'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mCheckUnitWorkTimeTV'");
        target.mCheckUnitWorkTimeTV = finder.castView(view, R.id.tv_time, "field 'mCheckUnitWorkTimeTV'");
        view = finder.findRequiredView(source, R.id.tv_check_date, "field 'mCheckDateTV'");
        target.mCheckDateTV = finder.castView(view, R.id.tv_check_date, "field 'mCheckDateTV'");
        view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mCheckProductName'");
        target.mCheckProductName = finder.castView(view, R.id.tv_product_name, "field 'mCheckProductName'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBtn'");
        target.mSureBtn = finder.castView(view, R.id.btn_sure, "field 'mSureBtn'");
        view = finder.findRequiredView(source, R.id.ll_checkUnitDetail, "field 'mCheckUnitLL'");
        target.mCheckUnitLL = finder.castView(view, R.id.ll_checkUnitDetail, "field 'mCheckUnitLL'");
        view = finder.findRequiredView(source, R.id.rl_checkUnit, "field 'mCheckUnitRL'");
        target.mCheckUnitRL = finder.castView(view, R.id.rl_checkUnit, "field 'mCheckUnitRL'");
        view = finder.findRequiredView(source, R.id.rl_addition, "field 'mAdditionRL'");
        target.mAdditionRL = finder.castView(view, R.id.rl_addition, "field 'mAdditionRL'");
        // mAdditionALL is typed as the project's AdapterLinearLayout, so the view with id
        // all_addition must be of that class in the layout or the cast fails.
        view = finder.findRequiredView(source, R.id.all_addition, "field 'mAdditionALL'");
        target.mAdditionALL = finder.castView(view, R.id.all_addition, "field 'mAdditionALL'");
        // The remaining fields are named after their layout ids; each lookup is independent, so
        // their order does not matter.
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
        view = finder.findRequiredView(source, R.id.btn_last_step, "field 'btn_last_step'");
        target.btn_last_step = finder.castView(view, R.id.btn_last_step, "field 'btn_last_step'");
    }

    @Override
    public void unbind(T target) {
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
        target.mSureBtn = null;
        target.mCheckUnitLL = null;
        target.mCheckUnitRL = null;
        target.mAdditionRL = null;
        target.mAdditionALL = null;
        target.iv_arrow_right_check_center = null;
        target.iv_arrow_right_addition = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.btn_last_step = null;
    }
}
