/*
 * Connects the ten views of the booking date screen to the activity's fields, and releases them
 * again. bind finds each required view by resource id in the given source, casts it to the field's
 * type, and assigns it to the target. unbind sets the same ten fields to null. The three month
 * labels bound here are the ones the activity later groups into its month tab array, so all three
 * ids must exist in the layout.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;

import butterknife.ButterKnife;

public class BespeakDateActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.BespeakDateActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.gv_date, "field 'mDateGV'");
        target.mDateGV = finder.castView(view, com.belrilio.youjiankang.R.id.gv_date, "field 'mDateGV'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.btn_next_step, "field 'mNextStepBtn'");
        target.mNextStepBtn = finder.castView(view, com.belrilio.youjiankang.R.id.btn_next_step, "field 'mNextStepBtn'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.btn_last_step, "field 'mLastStepBtn'");
        target.mLastStepBtn = finder.castView(view, com.belrilio.youjiankang.R.id.btn_last_step, "field 'mLastStepBtn'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_year, "field 'mYearTV'");
        target.mYearTV = finder.castView(view, com.belrilio.youjiankang.R.id.tv_year, "field 'mYearTV'");
        // The field name is used exactly as the activity declares it, both for the assignment and
        // in the error message.
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_current_month, "field 'mCurrentMontTV'");
        target.mCurrentMontTV = finder.castView(view, com.belrilio.youjiankang.R.id.tv_current_month, "field 'mCurrentMontTV'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_next_month, "field 'mNextMonthTV'");
        target.mNextMonthTV = finder.castView(view, com.belrilio.youjiankang.R.id.tv_next_month, "field 'mNextMonthTV'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_next_next_month, "field 'mNextNextMonthTV'");
        target.mNextNextMonthTV = finder.castView(view, com.belrilio.youjiankang.R.id.tv_next_next_month, "field 'mNextNextMonthTV'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.castView(view, com.belrilio.youjiankang.R.id.tv_title_right, "field 'tv_title_right'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, com.belrilio.youjiankang.R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, com.belrilio.youjiankang.R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, com.belrilio.youjiankang.R.id.iv_title_left, "field 'iv_title_left'");
    }

    @Override
    public void unbind(final T target) {
        target.mDateGV = null;
        target.mNextStepBtn = null;
        target.mLastStepBtn = null;
        target.mYearTV = null;
        target.mCurrentMontTV = null;
        target.mNextMonthTV = null;
        target.mNextNextMonthTV = null;
        target.tv_title_right = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
    }
}
