/*
 * Connects the seven annotated view fields of StepSingleFragment to views looked up by resource
 * id, and clears them again; bind fills the fields and unbind releases them.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class StepSingleFragment$$ViewBinder<T extends StepSingleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a required lookup under the source followed by a cast to the field's
   * declared type, so a layout lacking any of these ids makes ButterKnife fail at bind time rather
   * than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    target.tv_target_frequency = finder.castView(view, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    view = finder.findRequiredView(source, R.id.iv_go_change, "field 'iv_go_change'");
    target.iv_go_change = finder.castView(view, R.id.iv_go_change, "field 'iv_go_change'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_energy, "field 'tv_energy'");
    target.tv_energy = finder.castView(view, R.id.tv_energy, "field 'tv_energy'");
    view = finder.findRequiredView(source, R.id.tv_max, "field 'tv_max'");
    target.tv_max = finder.castView(view, R.id.tv_max, "field 'tv_max'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tv_min'");
    target.tv_min = finder.castView(view, R.id.tv_min, "field 'tv_min'");
    view = finder.findRequiredView(source, R.id.tv_complete_status, "field 'tv_complete_status'");
    target.tv_complete_status = finder.castView(view, R.id.tv_complete_status, "field 'tv_complete_status'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to views after its layout is torn
   * down.
   */
  @Override public void unbind(T target) {
    target.tv_target_frequency = null;
    target.iv_go_change = null;
    target.tv_distance = null;
    target.tv_energy = null;
    target.tv_max = null;
    target.tv_min = null;
    target.tv_complete_status = null;
  }
}
