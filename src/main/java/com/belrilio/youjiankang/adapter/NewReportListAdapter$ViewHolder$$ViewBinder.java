/*
 * Wires the seven row widgets of NewReportListAdapter.ViewHolder to views in an inflated row. bind
 * looks up each id in the source view, casts it to the field's type and stores it on the holder,
 * and unbind clears the same fields. The ViewHolder constructor's ButterKnife.bind call is what
 * reaches this binder, so the ids and field names here must match the @Bind annotations there.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewReportListAdapter$ViewHolder$$ViewBinder<T extends NewReportListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from the row layout, findRequiredView fails with an error naming the
    // quoted field instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.item_parent, "field 'itemParent'");
    target.itemParent = finder.castView(view, R.id.item_parent, "field 'itemParent'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
  }

  @Override
  public void unbind(T target) {
    target.itemParent = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvCenter = null;
    target.tvTime = null;
    target.ivStatus = null;
    target.ivCheck = null;
  }
}
