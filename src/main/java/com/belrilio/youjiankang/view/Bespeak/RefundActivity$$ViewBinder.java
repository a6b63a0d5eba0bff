/*
 * Binds the RefundActivity view fields to views in a layout and later clears them, which
 * ButterKnife.bind and unbind drive. bind looks up each view by its id in the source with the
 * finder and casts it to the field's declared type. unbind sets those same fields to null. The ids
 * and field names here must stay in step with the @Bind annotations on RefundActivity and with the
 * activity_refund layout. A view added to the activity needs a matching pair of lines in both
 * methods.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class RefundActivity$$ViewBinder<T extends RefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every listed id must exist in the layout. castView then checks the view against the field's
    // type and names the field in its error when the type does not match.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.ll_currentStatus, "field 'llCurrentStatus'");
    target.llCurrentStatus = finder.castView(view, R.id.ll_currentStatus, "field 'llCurrentStatus'");
    view = finder.findRequiredView(source, R.id.tv_refund_status, "field 'tvReFundStatus'");
    target.tvReFundStatus = finder.castView(view, R.id.tv_refund_status, "field 'tvReFundStatus'");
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
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
    target.llSubmit = finder.castView(view, R.id.ll_submit, "field 'llSubmit'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
  }

  /**
   * Nulls each field set in bind, in the same set, so the activity holds no view references after
   * unbinding. Any later access to these fields would hit null.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.llCurrentStatus = null;
    target.tvReFundStatus = null;
    target.tvOrderId = null;
    target.tvOrderName = null;
    target.tvOrderDate = null;
    target.tvOrderTotalPrice = null;
    target.tvOrderDiscount = null;
    target.tvOrderPayPrice = null;
    target.etReason = null;
    target.tvReason = null;
    target.llSubmit = null;
    target.tvSubmit = null;
  }
}
