/*
 * Wires SetMeasureFrequencyActivity's six view fields to the views of its inflated layout, and
 * clears them again. bind looks each id up in source through the finder and casts it to the
 * field's declared type. unbind sets the same six fields to null, so it is meant to follow bind; a
 * later bind fills them again.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class SetMeasureFrequencyActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Task.Activity.SetMeasureFrequencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats every id as mandatory, and the quoted text names the field so that a
    // missing view is reported against it.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.ll_measure_frequency, "field 'll_measure_frequency'");
    target.ll_measure_frequency = finder.castView(view, R.id.ll_measure_frequency, "field 'll_measure_frequency'");
    view = finder.findRequiredView(source, R.id.tv_frequency, "field 'tv_frequency'");
    target.tv_frequency = finder.castView(view, R.id.tv_frequency, "field 'tv_frequency'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tv_times'");
    target.tv_times = finder.castView(view, R.id.tv_times, "field 'tv_times'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references stops the target from holding the views; its fields must not be used
    // again until another bind.
    target.tv_title_left = null;
    target.tv_title_center = null;
    target.ll_measure_frequency = null;
    target.tv_frequency = null;
    target.tv_confirm = null;
    target.tv_times = null;
  }
}
