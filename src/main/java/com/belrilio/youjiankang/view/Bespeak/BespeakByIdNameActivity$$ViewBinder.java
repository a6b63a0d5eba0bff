/*
 * Connects seven views of the ID-card and name booking screen to the activity's fields, and
 * releases them again. bind finds each view by its resource id in the given source, casts it to
 * the field's declared type, and writes it straight into the target's package-visible field.
 * unbind sets the same seven fields back to null. bind has to run after the layout is set and
 * before any of these fields is used.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;

import butterknife.ButterKnife;

public class BespeakByIdNameActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.BespeakByIdNameActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.btn_sure, "field 'mSureBtn'");
        target.mSureBtn = finder.castView(view, com.belrilio.youjiankang.R.id.btn_sure, "field 'mSureBtn'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_click_to_checkCenterList, "field 'mCheckCenterListBtn'");
        target.mCheckCenterListBtn = finder.castView(view, com.belrilio.youjiankang.R.id.tv_click_to_checkCenterList, "field 'mCheckCenterListBtn'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.et_idCard, "field 'mIdCardET'");
        target.mIdCardET = finder.castView(view, com.belrilio.youjiankang.R.id.et_idCard, "field 'mIdCardET'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.et_name, "field 'mNameET'");
        target.mNameET = finder.castView(view, com.belrilio.youjiankang.R.id.et_name, "field 'mNameET'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.castView(view, com.belrilio.youjiankang.R.id.tv_title_right, "field 'tv_title_right'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, com.belrilio.youjiankang.R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, com.belrilio.youjiankang.R.id.iv_title_left, "field 'iv_title_left'");
    }

    @Override
    public void unbind(final T target) {
        target.mSureBtn = null;
        target.mCheckCenterListBtn = null;
        target.mIdCardET = null;
        target.mNameET = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
    }
}
