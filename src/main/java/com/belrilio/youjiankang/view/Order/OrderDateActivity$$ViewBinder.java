/*
 * Wires OrderDateActivity's ten views to its fields. bind finds each required view by resource ID
 * in the source, casts it to the field's type and assigns it, and unbind nulls the same fields.
 * The activity calls ButterKnife.bind right after setContentView and before init. init copies
 * mCurrentMontTV, mNextMonthTV and mNextNextMonthTV into its month array, so these fields must
 * already be set by then.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class OrderDateActivity$$ViewBinder<T extends OrderDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing ID makes findRequiredView fail with a message naming the quoted field, so
    // activity_order_calendar must define every ID listed here.
    view = finder.findRequiredView(source, R.id.gv_date, "field 'mDateGV'");
    target.mDateGV = finder.castView(view, R.id.gv_date, "field 'mDateGV'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mYearTV'");
    target.mYearTV = finder.castView(view, R.id.tv_year, "field 'mYearTV'");
    // The field name mCurrentMontTV is used exactly as spelled, and the binder and the activity
    // must agree on it.
    view = finder.findRequiredView(source, R.id.tv_current_month, "field 'mCurrentMontTV'");
    target.mCurrentMontTV = finder.castView(view, R.id.tv_current_month, "field 'mCurrentMontTV'");
    view = finder.findRequiredView(source, R.id.tv_next_month, "field 'mNextMonthTV'");
    target.mNextMonthTV = finder.castView(view, R.id.tv_next_month, "field 'mNextMonthTV'");
    view = finder.findRequiredView(source, R.id.tv_next_next_month, "field 'mNextNextMonthTV'");
    target.mNextNextMonthTV = finder.castView(view, R.id.tv_next_next_month, "field 'mNextNextMonthTV'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * unbind only clears the references; it does not remove the click listeners that the activity
   * set on those views.
   */
  @Override public void unbind(T target) {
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
