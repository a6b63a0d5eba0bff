/*
 * Connects each view field of InvoiceActivity to its view in the layout by resource id, and clears
 * those fields again. bind finds each required view in source through the finder and casts it to
 * the field's type, so a missing id or a view of the wrong type fails inside the finder instead of
 * leaving a null field. unbind sets all twelve fields back to null so the target stops holding the
 * views.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * The type bound T is InvoiceActivity or a subclass, so each field written here must be reachable
 * from this class, which is why those fields are not private.
 */
public class InvoiceActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.InvoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, the activity itself when
   * ButterKnife.bind(this) is called; one reused local holds each lookup until its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and is only the description used in the error when the id is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.tv_invoice_notice, "field 'tvInvoiceNotice'");
    target.tvInvoiceNotice = (TextView) finder.castView(view, R.id.tv_invoice_notice, "field 'tvInvoiceNotice'");
    view = finder.findRequiredView(source, R.id.et_invoice_title, "field 'etInvoiceTitle'");
    target.etInvoiceTitle = (EditText) finder.castView(view, R.id.et_invoice_title, "field 'etInvoiceTitle'");
    view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'tvInvoiceTitle'");
    target.tvInvoiceTitle = (TextView) finder.castView(view, R.id.tv_invoice_title, "field 'tvInvoiceTitle'");
    view = finder.findRequiredView(source, R.id.et_invoice_name, "field 'etInvoiceName'");
    target.etInvoiceName = (EditText) finder.castView(view, R.id.et_invoice_name, "field 'etInvoiceName'");
    view = finder.findRequiredView(source, R.id.tv_invoice_name, "field 'tvInvoiceName'");
    target.tvInvoiceName = (TextView) finder.castView(view, R.id.tv_invoice_name, "field 'tvInvoiceName'");
    view = finder.findRequiredView(source, R.id.et_invoice_phone, "field 'etInvoicePhone'");
    target.etInvoicePhone = (EditText) finder.castView(view, R.id.et_invoice_phone, "field 'etInvoicePhone'");
    view = finder.findRequiredView(source, R.id.tv_invoice_phone, "field 'tvInvoicePhone'");
    target.tvInvoicePhone = (TextView) finder.castView(view, R.id.tv_invoice_phone, "field 'tvInvoicePhone'");
    view = finder.findRequiredView(source, R.id.et_invoice_address, "field 'etInvoiceAddress'");
    target.etInvoiceAddress = (EditText) finder.castView(view, R.id.et_invoice_address, "field 'etInvoiceAddress'");
    view = finder.findRequiredView(source, R.id.tv_invoice_address, "field 'tvInvoiceAddress'");
    target.tvInvoiceAddress = (TextView) finder.castView(view, R.id.tv_invoice_address, "field 'tvInvoiceAddress'");
    // The confirm button is bound even when InvoiceActivity later hides it, since binding only
    // needs the view in the layout, not visible.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm'");
    target.btConfirm = (Button) finder.castView(view, R.id.bt_confirm, "field 'btConfirm'");
  }

  /**
   * After this runs, any use of these fields in the activity would throw NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvInvoiceNotice = null;
    target.etInvoiceTitle = null;
    target.tvInvoiceTitle = null;
    target.etInvoiceName = null;
    target.tvInvoiceName = null;
    target.etInvoicePhone = null;
    target.tvInvoicePhone = null;
    target.etInvoiceAddress = null;
    target.tvInvoiceAddress = null;
    target.btConfirm = null;
  }
}
