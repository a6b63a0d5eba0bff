/*
 * Fills the view fields of PointRulerActivity from its layout and clears them again. bind looks up
 * each of the six ids in the source with findRequiredView, which fails with the quoted field
 * description when an id is absent. castView then converts the view to the field's declared type.
 * unbind sets the same six fields back to null so the activity no longer references its views.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

public class PointRulerActivity$$ViewBinder<T extends PointRulerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused: each lookup result is cast and stored before the next id is looked
    // up.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.all_active_point, "field 'all_active_point'");
    target.all_active_point = finder.castView(view, R.id.all_active_point, "field 'all_active_point'");
    view = finder.findRequiredView(source, R.id.all_onece_point, "field 'all_onece_point'");
    target.all_onece_point = finder.castView(view, R.id.all_onece_point, "field 'all_onece_point'");
    view = finder.findRequiredView(source, R.id.all_daily_point, "field 'all_daily_point'");
    target.all_daily_point = finder.castView(view, R.id.all_daily_point, "field 'all_daily_point'");
  }

  @Override
  public void unbind(T target) {
    // This must null every field that bind assigns; a field added to bind but left out here keeps
    // its view reachable after unbinding.
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.all_active_point = null;
    target.all_onece_point = null;
    target.all_daily_point = null;
  }
}
