/*
 * Looks up the four views WeightFragment needs in the source view and stores them in its fields,
 * then nulls those same fields on unbind. Every lookup uses findRequiredView, so a missing id
 * fails at bind time. The include view is stored as a plain View, while the other three go through
 * castView to their declared types.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.HorizonSliderRuler;

public class WeightFragment$$ViewBinder<T extends WeightFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.include_weight, "field 'include'");
    target.include = view;
    view = finder.findRequiredView(source, R.id.slide_weight, "field 'slide_weight'");
    target.slide_weight = finder.castView(view, R.id.slide_weight, "field 'slide_weight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.iv_weight_img, "field 'iv_weight_img'");
    target.iv_weight_img = finder.castView(view, R.id.iv_weight_img, "field 'iv_weight_img'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the four fields bind assigned, so the fragment keeps no references to the old
    // layout's views.
    target.include = null;
    target.slide_weight = null;
    target.tv_weight = null;
    target.iv_weight_img = null;
  }
}
