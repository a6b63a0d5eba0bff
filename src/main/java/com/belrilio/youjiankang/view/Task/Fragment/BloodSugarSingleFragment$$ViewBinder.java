/*
 * Attaches four views from the inflated layout to the blood sugar fragment's fields in bind and
 * clears them in unbind. The fragment can only use those fields between the two calls.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Fills the fragment's four package-private view fields from source. findRequiredView throws if
 * an id is absent from the layout.
 */
public class BloodSugarSingleFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.Task.Fragment.BloodSugarSingleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, then castView turns
   * the view into the field's declared type. The quoted description names the field in any error.
   * tv_value_center is filled from the tv_status id, not from an id matching its own name.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    target.tv_target_frequency = finder.castView(view, R.id.tv_target_frequency, "field 'tv_target_frequency'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_value_center'");
    target.tv_value_center = finder.castView(view, R.id.tv_status, "field 'tv_value_center'");
    view = finder.findRequiredView(source, R.id.iv_go_change, "field 'iv_go_change'");
    target.iv_go_change = finder.castView(view, R.id.iv_go_change, "field 'iv_go_change'");
    view = finder.findRequiredView(source, R.id.ll_setFrequency, "field 'll_setfrequency'");
    target.ll_setfrequency = finder.castView(view, R.id.ll_setFrequency, "field 'll_setfrequency'");
  }

  /**
   * After this the fragment holds no view references, so any later use of these fields meets null.
   */
  @Override public void unbind(T target) {
    target.tv_target_frequency = null;
    target.tv_value_center = null;
    target.iv_go_change = null;
    target.ll_setfrequency = null;
  }
}
