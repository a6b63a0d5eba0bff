/*
 * Wires the six views of GeneralSummaryHeadAdapter.HeadViewHolder under ButterKnife's ViewBinder
 * contract. bind resolves each id against the source view, casts the result to the matching
 * field's type (TextView, ImageView or LinearLayout) and stores it in the holder. unbind sets the
 * same six fields back to null, so the holder stops referencing the row's views.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class GeneralSummaryHeadAdapter$HeadViewHolder$$ViewBinder<T extends GeneralSummaryHeadAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    // The cast target follows the field type, so in the row layout iv_arrow must be an ImageView
    // and ll_result and ll_normal must be LinearLayouts.
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.ll_result, "field 'llResult'");
    target.llResult = finder.castView(view, R.id.ll_result, "field 'llResult'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
    target.tvNormal = finder.castView(view, R.id.tv_normal, "field 'tvNormal'");
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'llNormal'");
    target.llNormal = finder.castView(view, R.id.ll_normal, "field 'llNormal'");
  }

  @Override public void unbind(T target) {
    target.tvItemName = null;
    target.ivArrow = null;
    target.tvResult = null;
    target.llResult = null;
    target.tvNormal = null;
    target.llNormal = null;
  }
}
