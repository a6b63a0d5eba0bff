/*
 * Binds the two text views of a section header holder by id and releases them again. bind looks up
 * tv_item_name and tv_doc_name in the source view and fails if either is missing. unbind sets both
 * fields back to null.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportItemAdapter$HeadViewHolder$$ViewBinder<T extends ReportItemAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_doc_name, "field 'tvDocName'");
    target.tvDocName = finder.castView(view, R.id.tv_doc_name, "field 'tvDocName'");
  }

  @Override public void unbind(T target) {
    target.tvItemName = null;
    target.tvDocName = null;
  }
}
