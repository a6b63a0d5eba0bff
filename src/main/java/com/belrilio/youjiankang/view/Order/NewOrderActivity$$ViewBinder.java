/*
 * Connects the views of the new-order screen to NewOrderActivity's fields and detaches them again.
 * bind looks up each view id in source through the Finder, casts the view to the field's declared
 * type and stores it on the target. unbind sets those same fields back to null.
 * ButterKnife.bind(this) in NewOrderActivity.onCreate uses this binder, so the fields hold views
 * only between the two calls.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Typed on T so any NewOrderActivity subclass can be bound as well. It writes the fields directly,
 * so they must stay non-private in NewOrderActivity.
 */
public class NewOrderActivity$$ViewBinder<T extends NewOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of calls first requires the id to
    // exist in source, then casts the view. The quoted field text is what ButterKnife puts in the
    // error it raises when a required view is absent or has the wrong type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = (View) finder.findRequiredView(source, R.id.ll_package, "field 'llPackage'");
    target.llPackage = (LinearLayout) finder.castView(view, R.id.ll_package, "field 'llPackage'");
    view = (View) finder.findRequiredView(source, R.id.iv_order_img, "field 'ivOrderImg'");
    target.ivOrderImg = (ImageView) finder.castView(view, R.id.iv_order_img, "field 'ivOrderImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = (TextView) finder.castView(view, R.id.tv_order_name, "field 'tvOrderName'");
    view = (View) finder.findRequiredView(source, R.id.iv_package_detail, "field 'ivPackageDetail'");
    target.ivPackageDetail = (ImageView) finder.castView(view, R.id.iv_package_detail, "field 'ivPackageDetail'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = (TextView) finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    // This id is cast to TextView, matching the TextView type of the ivOrderStatus field, so the
    // layout must declare it on a TextView or a subclass of one.
    view = (View) finder.findRequiredView(source, R.id.iv_order_status, "field 'ivOrderStatus'");
    target.ivOrderStatus = (TextView) finder.castView(view, R.id.iv_order_status, "field 'ivOrderStatus'");
    view = (View) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
    view = (View) finder.findRequiredView(source, R.id.et_id_card, "field 'etIdCard'");
    target.etIdCard = (EditText) finder.castView(view, R.id.et_id_card, "field 'etIdCard'");
    view = (View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = (TextView) finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    view = (View) finder.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.llCoupon = (LinearLayout) finder.castView(view, R.id.ll_coupon, "field 'llCoupon'");
    view = (View) finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = (TextView) finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = (TextView) finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = (TextView) finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Clears the same fifteen fields that bind sets, so the activity keeps no view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.llPackage = null;
    target.ivOrderImg = null;
    target.tvOrderName = null;
    target.ivPackageDetail = null;
    target.tvOrderPrice = null;
    target.ivOrderStatus = null;
    target.etName = null;
    target.etIdCard = null;
    target.tvTotalPrice = null;
    target.llCoupon = null;
    target.tvDiscount = null;
    target.tvPayPrice = null;
    target.tvNext = null;
  }
}
