/*
 * Binds the coupon screen's three radio buttons, their radio group, an indicator view and the
 * pager to the activity's fields by resource id, and unbind clears them again. Every lookup is
 * required, so a missing id makes bind fail, with the quoted field name in the error message.
 */
package com.belrilio.youjiankang.view.Order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CouponDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.CouponDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_available, "field 'rbAvailable'");
    target.rbAvailable = finder.castView(view, R.id.rb_available, "field 'rbAvailable'");
    view = finder.findRequiredView(source, R.id.rb_hasUsed, "field 'rbHasUsed'");
    target.rbHasUsed = finder.castView(view, R.id.rb_hasUsed, "field 'rbHasUsed'");
    view = finder.findRequiredView(source, R.id.rb_deprecated, "field 'rbDeprecated'");
    target.rbDeprecated = finder.castView(view, R.id.rb_deprecated, "field 'rbDeprecated'");
    view = finder.findRequiredView(source, R.id.rg_coupon, "field 'rgCoupon'");
    target.rgCoupon = finder.castView(view, R.id.rg_coupon, "field 'rgCoupon'");
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'viewIndicator'");
    // The indicator field is a plain View, so it is assigned directly without castView.
    target.viewIndicator = view;
    view = finder.findRequiredView(source, R.id.vp_coupon_info, "field 'vpCouponInfo'");
    target.vpCouponInfo = finder.castView(view, R.id.vp_coupon_info, "field 'vpCouponInfo'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind; keep both methods in step when fields change.
    target.rbAvailable = null;
    target.rbHasUsed = null;
    target.rbDeprecated = null;
    target.rgCoupon = null;
    target.viewIndicator = null;
    target.vpCouponInfo = null;
  }
}
