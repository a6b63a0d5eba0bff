/*
 * Assigns PointsDetailActivity's back image and title text from the source with required lookups,
 * which fail naming the field if an id is absent, and nulls both fields in unbind.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class PointsDetailActivity$$ViewBinder<T extends PointsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the two fields bind sets.
    target.iv_title_left = null;
    target.tv_title_center = null;
  }
}
