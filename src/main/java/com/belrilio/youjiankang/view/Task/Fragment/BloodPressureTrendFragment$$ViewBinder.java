/*
 * Connects the fragment's eight view fields to their layout views and clears them again. bind
 * looks up each required view by its resource id and casts it to the field's declared type. unbind
 * sets the same eight fields back to null.
 */
package com.belrilio.youjiankang.view.Task.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

// Generated code from Butter Knife. Do not modify!
public class BloodPressureTrendFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.Task.Fragment.BloodPressureTrendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView locates the view in source by id, and
   * castView converts it to the field's type. The quoted field name is used only to describe a
   * failed lookup or cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_SBP_value, "field 'tv_SBP_value'");
    target.tv_SBP_value = finder.castView(view, R.id.tv_SBP_value, "field 'tv_SBP_value'");
    view = finder.findRequiredView(source, R.id.tv_SBP_normal, "field 'tv_SBP_normal'");
    target.tv_SBP_normal = finder.castView(view, R.id.tv_SBP_normal, "field 'tv_SBP_normal'");
    view = finder.findRequiredView(source, R.id.tv_DBP_value, "field 'tv_DBP_value'");
    target.tv_DBP_value = finder.castView(view, R.id.tv_DBP_value, "field 'tv_DBP_value'");
    view = finder.findRequiredView(source, R.id.tv_DBP_normal, "field 'tv_DBP_normal'");
    target.tv_DBP_normal = finder.castView(view, R.id.tv_DBP_normal, "field 'tv_DBP_normal'");
    view = finder.findRequiredView(source, R.id.blood_line_press_chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.blood_line_press_chart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.blood_scroll_press_chart, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.blood_scroll_press_chart, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Nulls exactly the fields that bind set, so the fragment no longer holds views from a layout
   * that has been torn down.
   */
  @Override public void unbind(T target) {
    target.tv_SBP_value = null;
    target.tv_SBP_normal = null;
    target.tv_DBP_value = null;
    target.tv_DBP_normal = null;
    target.lineChart = null;
    target.scrollView = null;
    target.tv_date = null;
    target.tv_time = null;
  }
}
