/*
 * Connects QueryBespeakListActivity's list view and title-bar fields to its layout by id, failing
 * with the field's description if a view is missing. unbind nulls the same four fields.
 * ButterKnife.bind(this) in onCreate triggers bind, after setContentView.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class QueryBespeakListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.QueryBespeakListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_bespeak_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_bespeak_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * After this the activity holds no view references. The list's adapter stays set on the ListView
   * itself.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
