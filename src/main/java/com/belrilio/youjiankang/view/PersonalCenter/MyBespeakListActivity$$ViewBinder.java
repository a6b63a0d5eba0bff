/*
 * Connects MyBespeakListActivity's four @Bind fields to views in its layout through the finder,
 * and nulls them again in unbind.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class MyBespeakListActivity$$ViewBinder<T extends MyBespeakListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    // iv_title_left and empty_view are declared as plain View, so the found view is assigned
    // directly with no cast. The other two fields are cast to TextView and ListView.
    target.iv_title_left = view;
    view = finder.findRequiredView(source, R.id.lv_order_list, "field 'lv_order_list'");
    target.lv_order_list = finder.castView(view, R.id.lv_order_list, "field 'lv_order_list'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
  }

  @Override
  public void unbind(T target) {
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.lv_order_list = null;
    target.empty_view = null;
  }
}
