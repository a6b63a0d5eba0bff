/*
 * Binds the six views of a report row into a ModifyReportListAdapter.ViewHolder and releases them
 * again. bind looks each view up by id in the source view, casts it to the holder field's type and
 * stores it; unbind sets every field back to null so the holder stops referencing the row's views.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ModifyReportListAdapter$ViewHolder$$ViewBinder<T extends ModifyReportListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id bound here must exist in the row layout.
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
    target.ivCheck = null;
  }
}
