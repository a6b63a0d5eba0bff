/*
 * Binds the five views of CheckItemExplainActivity (item name, its meaning, the index container
 * and the two title-bar views) and nulls all five in unbind.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

public class CheckItemExplainActivity$$ViewBinder<T extends CheckItemExplainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails, naming the field, if its id is absent from the content view. castView
   * converts each view to the field's declared type, including the custom AdapterLinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tv_project_name'");
    target.tv_project_name = finder.castView(view, R.id.tv_project_name, "field 'tv_project_name'");
    view = finder.findRequiredView(source, R.id.tv_project_meaning, "field 'tv_project_meaning'");
    target.tv_project_meaning = finder.castView(view, R.id.tv_project_meaning, "field 'tv_project_meaning'");
    view = finder.findRequiredView(source, R.id.all_item, "field 'all_item'");
    target.all_item = finder.castView(view, R.id.all_item, "field 'all_item'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.tv_project_name = null;
    target.tv_project_meaning = null;
    target.all_item = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
  }
}
