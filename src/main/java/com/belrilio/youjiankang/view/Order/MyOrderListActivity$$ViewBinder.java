/*
 * Connects the back icon, the pull-to-refresh order list and the empty-state text of
 * MyOrderListActivity to their layout views by id, with each cast checked by the finder; unbind
 * sets those three fields back to null.
 */
package com.belrilio.youjiankang.view.Order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class MyOrderListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Order.MyOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.lv_myOrder, "field 'lvMyOrder'");
    // The view with id lv_myOrder must be a PullToRefreshListView in the layout, or this cast
    // fails.
    target.lvMyOrder = (PullToRefreshListView) finder.castView(view, R.id.lv_myOrder, "field 'lvMyOrder'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.lvMyOrder = null;
    target.tvEmpty = null;
  }
}
