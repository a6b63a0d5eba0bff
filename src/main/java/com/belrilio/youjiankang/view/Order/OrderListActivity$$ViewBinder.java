/*
 * Binds OrderListActivity's list view and its three title-bar views by id when ButterKnife.bind
 * runs, and sets those four fields back to null on unbind. A missing id or a mismatched view type
 * throws and leaves the fields after it unassigned.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class OrderListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_order_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
  }

  /**
   * Does no lookups; it only drops the references so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
  }
}
