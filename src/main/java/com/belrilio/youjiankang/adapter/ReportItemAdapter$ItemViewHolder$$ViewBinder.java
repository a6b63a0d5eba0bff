/*
 * Wires the five views of a result-row holder from the source view by id, casting each one to its
 * field's type; unbind nulls those same fields. findRequiredView makes bind fail, naming the
 * field, when an id is absent, and castView reports a type mismatch the same way. The row layout
 * must therefore contain all five ids with matching view types.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.ListFoldTextView;

public class ReportItemAdapter$ItemViewHolder$$ViewBinder<T extends ReportItemAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_content, "field 'llItemContent'");
    target.llItemContent = (LinearLayout) finder.castView(view, R.id.ll_item_content, "field 'llItemContent'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = (TextView) finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_result, "field 'tvItemResult'");
    target.tvItemResult = (ListFoldTextView) finder.castView(view, R.id.tv_item_result, "field 'tvItemResult'");
    view = finder.findRequiredView(source, R.id.tv_item_textRef, "field 'tvItemTextRef'");
    target.tvItemTextRef = (TextView) finder.castView(view, R.id.tv_item_textRef, "field 'tvItemTextRef'");
    // The stub is found by its own id. This works because binding happens once, on a freshly
    // inflated row, before the stub has ever been made visible and replaced.
    view = finder.findRequiredView(source, R.id.stub_end, "field 'stubEnd'");
    target.stubEnd = (ViewStub) finder.castView(view, R.id.stub_end, "field 'stubEnd'");
  }

  @Override public void unbind(T target) {
    target.llItemContent = null;
    target.tvItemName = null;
    target.tvItemResult = null;
    target.tvItemTextRef = null;
    target.stubEnd = null;
  }
}
