/*
 * Binds eight views from the fragment's layout onto its package-visible fields, and clears those
 * fields again. bind looks up each id with findRequiredView, which fails with the given field
 * description when the view is absent. castView then converts the view to the field's type. unbind
 * nulls the same eight fields so the fragment stops referencing those views.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class StepTrendFragment$$ViewBinder<T extends StepTrendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind; lookups run in this order, so the first missing
   * id stops binding and is the one reported.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_completed_steps, "field 'tv_completed_steps'");
    target.tv_completed_steps = finder.castView(view, R.id.tv_completed_steps, "field 'tv_completed_steps'");
    view = finder.findRequiredView(source, R.id.tv_complete_status, "field 'tv_complete_status'");
    target.tv_complete_status = finder.castView(view, R.id.tv_complete_status, "field 'tv_complete_status'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_energy, "field 'tv_energy'");
    target.tv_energy = finder.castView(view, R.id.tv_energy, "field 'tv_energy'");
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = finder.castView(view, R.id.tv_max, "field 'tv_max'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = finder.castView(view, R.id.tv_min, "field 'tv_min'");
    view = finder.findRequiredView(source, R.id.step_chart_scroll, "field 'step_chart_scroll'");
    target.step_chart_scroll = finder.castView(view, R.id.step_chart_scroll, "field 'step_chart_scroll'");
    // The id step_line_chart is stored in the field named lineChart; the description string names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.step_line_chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.step_line_chart, "field 'lineChart'");
  }

  /**
   * Clears exactly the fields set in bind, so a field added there must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.tv_completed_steps = null;
    target.tv_complete_status = null;
    target.tv_distance = null;
    target.tv_energy = null;
    target.tv_max = null;
    target.tv_min = null;
    target.step_chart_scroll = null;
    target.lineChart = null;
  }
}
