/*
 * Binds the three views that PhotoReportListFragment needs into its fields, and clears them again.
 * bind looks up each view by id in the given source and casts it to the field's type, and unbind
 * sets the same fields back to null.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class PhotoReportListFragment$$ViewBinder<T extends PhotoReportListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes binding fail with a
   * message naming the missing field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_photo_report, "field 'lv_photo_report'");
    target.lv_photo_report = (PullToRefreshListView) finder.castView(view, R.id.lv_photo_report, "field 'lv_photo_report'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = (LinearLayout) finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    target.tv_empty_tip = (TextView) finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
  }

  @Override public void unbind(T target) {
    target.lv_photo_report = null;
    target.ll_noContent = null;
    target.tv_empty_tip = null;
  }
}
