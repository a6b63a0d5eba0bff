/*
 * Looks up the fragment's three views by resource id in the given source and stores them in its
 * fields, and unbind sets those fields back to null so the fragment no longer holds the views.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class HealthTaskFragment$$ViewBinder<T extends HealthTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found, and
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.lv_task, "field 'lv_task'");
    target.lv_task = finder.castView(view, R.id.lv_task, "field 'lv_task'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    target.tv_empty_tip = finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
  }

  @Override public void unbind(T target) {
    target.lv_task = null;
    target.ll_noContent = null;
    target.tv_empty_tip = null;
  }
}
