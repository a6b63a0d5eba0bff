/*
 * Binds the four views of StepDetailActivity's layout into its annotated fields and clears them
 * again. bind looks up each id in the source with findRequiredView, so a missing view fails at
 * bind time with the quoted field name in the error. It then casts the view to the field's type.
 * unbind sets the same four fields to null.
 */
package com.belrilio.youjiankang.view.Task.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class StepDetailActivity$$ViewBinder<T extends StepDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_step, "field 'rg_step'");
    target.rg_step = finder.castView(view, R.id.rg_step, "field 'rg_step'");
    view = finder.findRequiredView(source, R.id.rb_step_left, "field 'rb_step_left'");
    target.rb_step_left = finder.castView(view, R.id.rb_step_left, "field 'rb_step_left'");
    view = finder.findRequiredView(source, R.id.rb_step_right, "field 'rb_step_right'");
    target.rb_step_right = finder.castView(view, R.id.rb_step_right, "field 'rb_step_right'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once unbinding is done.
    target.rg_step = null;
    target.rb_step_left = null;
    target.rb_step_right = null;
    target.iv_title_left = null;
  }
}
