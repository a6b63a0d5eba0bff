/*
 * Binds the five view fields of a TextTargetTrendListAdapter row holder by id through
 * ButterKnife's finder, and clears them on unbind. Every lookup is required, so a layout that
 * lacks any of these ids fails with a message naming the field. The text views are cast to their
 * field type, while vPoint and vCrop are stored as plain views.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class TextTargetTrendListAdapter$ViewHolder$$ViewBinder<T extends TextTargetTrendListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tv_month_day, "field 'tvMonthDay'");
    target.tvMonthDay = finder.castView(view, R.id.tv_month_day, "field 'tvMonthDay'");
    view = finder.findRequiredView(source, R.id.v_point, "field 'vPoint'");
    target.vPoint = view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.v_crop, "field 'vCrop'");
    target.vCrop = view;
  }

  /**
   * Sets every bound field to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvYear = null;
    target.tvMonthDay = null;
    target.vPoint = null;
    target.tvContent = null;
    target.vCrop = null;
  }
}
