/*
 * Looks up the title text, the title's left icon, the pull-to-refresh list and the empty
 * placeholder by ID, each as required, and stores them in MyBespeakListActivity's fields; unbind
 * nulls the same four fields.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class MyBespeakListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Bespeak.MyBespeakListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    // No cast is made here because the field is a plain View, so any widget under this ID is
    // accepted; the same holds for empty_view below.
    target.iv_title_left = view;
    view = finder.findRequiredView(source, R.id.lv_order_list, "field 'lv_order_list'");
    target.lv_order_list = (PullToRefreshListView) finder.castView(view, R.id.lv_order_list, "field 'lv_order_list'");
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
