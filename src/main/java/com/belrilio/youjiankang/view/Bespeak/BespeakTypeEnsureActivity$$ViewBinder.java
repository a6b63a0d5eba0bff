/*
 * Binds the views of BespeakTypeEnsureActivity's layout to its fields and releases them again.
 * bind looks up each view id in the source and casts it to the field's type, and unbind nulls the
 * same seven fields.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class BespeakTypeEnsureActivity$$ViewBinder<T extends BespeakTypeEnsureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the layout, and the quoted field name is used
   * in that error. Each castView then converts the found view to the field's declared type, so a
   * layout whose view is of another type fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.tv_product_type, "field 'mTypeTV'");
    target.mTypeTV = finder.castView(view, R.id.tv_product_type, "field 'mTypeTV'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_product_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Clearing every bound field lets the activity drop its view references. Any use of these fields
   * after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mNextStepBtn = null;
    target.mLastStepBtn = null;
    target.mTypeTV = null;
    target.mNameTV = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
