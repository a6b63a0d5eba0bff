/*
 * Wires the risk fragment's two TextView fields to the views with matching ids in the bound
 * source. On unbind it nulls both fields, so the fragment keeps no view references afterwards.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportDetailRiskFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportDetailRiskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent, so the layout
    // must contain both ids.
    view = finder.findRequiredView(source, R.id.tv_coronary, "field 'tv_coronary'");
    target.tv_coronary = finder.castView(view, R.id.tv_coronary, "field 'tv_coronary'");
    view = finder.findRequiredView(source, R.id.tv_diabetes, "field 'tv_diabetes'");
    target.tv_diabetes = finder.castView(view, R.id.tv_diabetes, "field 'tv_diabetes'");
  }

  @Override public void unbind(T target) {
    target.tv_coronary = null;
    target.tv_diabetes = null;
  }
}
