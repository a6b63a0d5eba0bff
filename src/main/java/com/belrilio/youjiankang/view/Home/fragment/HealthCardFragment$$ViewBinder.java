/*
 * Binds the card container and the pull-to-refresh pager that HealthCardFragment marks with @Bind,
 * and unbind clears both fields again.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshViewPager;

public class HealthCardFragment$$ViewBinder<T extends HealthCardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes ButterKnife report a missing id, naming the field in its error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_vp_container, "field 'fl_vp_container'");
    target.fl_vp_container = finder.castView(view, R.id.fl_vp_container, "field 'fl_vp_container'");
    view = finder.findRequiredView(source, R.id.vp_health_card, "field 'vp_health_card'");
    target.vp_health_card = finder.castView(view, R.id.vp_health_card, "field 'vp_health_card'");
  }

  @Override public void unbind(T target) {
    target.fl_vp_container = null;
    target.vp_health_card = null;
  }
}
