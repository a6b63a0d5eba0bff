/*
 * Looks up six views by resource id in the source and assigns each one, cast to its field type, to
 * the matching field of a ChooseCityActivity. unbind clears the same fields so the activity no
 * longer holds the views. bind must run after the layout is inflated, because every lookup is
 * required and a missing id fails at once, naming the field.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ChooseCityActivity$$ViewBinder<T extends ChooseCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only serves as the field description in the error raised when the id is
    // absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.btn_last_step, "field 'mLastStepBtn'");
    target.mLastStepBtn = finder.castView(view, R.id.btn_last_step, "field 'mLastStepBtn'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'mNextStepBtn'");
    target.mNextStepBtn = finder.castView(view, R.id.btn_next_step, "field 'mNextStepBtn'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'mCityLV'");
    target.mCityLV = finder.castView(view, R.id.lv_city, "field 'mCityLV'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Nulls exactly the six fields that bind filled, in the same set, so none keeps a reference to a
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLastStepBtn = null;
    target.mNextStepBtn = null;
    target.mCityLV = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
