/*
 * Fills the coupon item screen's thirteen fields, twelve text views and one image view, from the
 * layout by id. Each view is cast to its field's type. unbind sets all thirteen back to null. The
 * lookups follow the same order as the activity's field declarations, which makes a missing entry
 * easy to spot when comparing the two files.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CouponItemDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.CouponItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, and
    // castView fails when the found view's class does not fit the field. The quoted field name
    // shows which of the thirteen caused the error.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_condition, "field 'tvCondition'");
    target.tvCondition = finder.castView(view, R.id.tv_condition, "field 'tvCondition'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_coupon_explain, "field 'tvCouponExplain'");
    target.tvCouponExplain = finder.castView(view, R.id.tv_coupon_explain, "field 'tvCouponExplain'");
    view = finder.findRequiredView(source, R.id.tv_effective_date, "field 'tvEffectiveDate'");
    target.tvEffectiveDate = finder.castView(view, R.id.tv_effective_date, "field 'tvEffectiveDate'");
    view = finder.findRequiredView(source, R.id.tv_coupon_id, "field 'tvCouponId'");
    target.tvCouponId = finder.castView(view, R.id.tv_coupon_id, "field 'tvCouponId'");
    view = finder.findRequiredView(source, R.id.tv_coupon_date, "field 'tvCouponDate'");
    target.tvCouponDate = finder.castView(view, R.id.tv_coupon_date, "field 'tvCouponDate'");
    view = finder.findRequiredView(source, R.id.tv_used_time, "field 'tvUsedTime'");
    target.tvUsedTime = finder.castView(view, R.id.tv_used_time, "field 'tvUsedTime'");
    view = finder.findRequiredView(source, R.id.tv_used_status, "field 'tvUsedStatus'");
    target.tvUsedStatus = finder.castView(view, R.id.tv_used_status, "field 'tvUsedStatus'");
    // The only non-text field; castView here yields an ImageView to match the activity's field
    // type.
    view = finder.findRequiredView(source, R.id.iv_used_img, "field 'ivUsedImg'");
    target.ivUsedImg = finder.castView(view, R.id.iv_used_img, "field 'ivUsedImg'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_used_price, "field 'tvUsedPrice'");
    target.tvUsedPrice = finder.castView(view, R.id.tv_used_price, "field 'tvUsedPrice'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors the order in bind. Every field assigned there is cleared, so the activity drops all
    // its view references; a view added to bind must also be nulled here.
    target.tvAmount = null;
    target.tvCondition = null;
    target.tvStatus = null;
    target.tvCouponExplain = null;
    target.tvEffectiveDate = null;
    target.tvCouponId = null;
    target.tvCouponDate = null;
    target.tvUsedTime = null;
    target.tvUsedStatus = null;
    target.ivUsedImg = null;
    target.tvUserName = null;
    target.tvUsedPrice = null;
    target.tvTotalPrice = null;
  }
}
