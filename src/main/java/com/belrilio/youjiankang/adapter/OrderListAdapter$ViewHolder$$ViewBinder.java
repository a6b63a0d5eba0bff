/*
 * Connects the six TextView fields of OrderListAdapter.ViewHolder to the matching ids in an order
 * row. bind finds each view in the source, casts it and assigns it, and unbind sets the fields
 * back to null. The holder's constructor reaches this binder through ButterKnife.bind, so these
 * ids and names must stay in step with its @Bind annotations.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name instead of assigning
    // null.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tv_pay_status, "field 'tvPayStatus'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_describe, "field 'tvPriceDescribe'");
    target.tvPriceDescribe = finder.castView(view, R.id.tv_price_describe, "field 'tvPriceDescribe'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.tvPayStatus = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPriceDescribe = null;
    target.tvOrderStatus = null;
  }
}
