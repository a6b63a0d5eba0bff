/*
 * Butter Knife view binder for the order payment activity. bind looks up each required view in the
 * source by its resource id and casts it into the matching field of the target. unbind sets those
 * same twelve fields back to null. Every field that bind assigns must also be cleared in unbind,
 * or the activity keeps a reference to a view after unbinding.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * T is bounded by OrderPaymentActivity so the binder can write that activity's package-private
 * view fields directly.
 */
public class OrderPaymentActivity$$ViewBinder<T extends OrderPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout lacks the id, Butter Knife fails at bind time with a
    // message that names the field in quotes, rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    // castView converts the view to the field's declared type, so a layout whose view type differs
    // from the field fails here instead of at first use.
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.tv_order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderDate = finder.castView(view, R.id.tv_order_date, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.tv_order_total_price, "field 'tvOrderTotalPrice'");
    target.tvOrderTotalPrice = finder.castView(view, R.id.tv_order_total_price, "field 'tvOrderTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_discount, "field 'tvOrderDiscount'");
    target.tvOrderDiscount = finder.castView(view, R.id.tv_order_discount, "field 'tvOrderDiscount'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_price, "field 'tvOrderPayPrice'");
    target.tvOrderPayPrice = finder.castView(view, R.id.tv_order_pay_price, "field 'tvOrderPayPrice'");
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay'");
    target.llAlipay = finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
    view = finder.findRequiredView(source, R.id.ll_WeChat_pay, "field 'llWeChatPay'");
    target.llWeChatPay = finder.castView(view, R.id.ll_WeChat_pay, "field 'llWeChatPay'");
    view = finder.findRequiredView(source, R.id.iv_alipay_status, "field 'ivAlipayStatus'");
    target.ivAlipayStatus = finder.castView(view, R.id.iv_alipay_status, "field 'ivAlipayStatus'");
    view = finder.findRequiredView(source, R.id.iv_WeChat_status, "field 'ivWeChatStatus'");
    target.ivWeChatStatus = finder.castView(view, R.id.iv_WeChat_status, "field 'ivWeChatStatus'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Clears every field assigned in bind so the target stops holding views after unbinding; a field
   * added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvOrderId = null;
    target.tvOrderName = null;
    target.tvOrderDate = null;
    target.tvOrderTotalPrice = null;
    target.tvOrderDiscount = null;
    target.tvOrderPayPrice = null;
    target.llAlipay = null;
    target.llWeChatPay = null;
    target.ivAlipayStatus = null;
    target.ivWeChatStatus = null;
    target.tvNext = null;
  }
}
