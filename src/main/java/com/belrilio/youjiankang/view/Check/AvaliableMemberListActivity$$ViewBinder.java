/*
 * Binds the back button, member list and title of AvaliableMemberListActivity to its fields, and
 * nulls them again in unbind.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class AvaliableMemberListActivity$$ViewBinder<T extends AvaliableMemberListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field name if its id is missing from the content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.iv_title_left = view;
    view = finder.findRequiredView(source, R.id.lv_members, "field 'lv_members'");
    target.lv_members = finder.castView(view, R.id.lv_members, "field 'lv_members'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.lv_members = null;
    target.tv_title_center = null;
  }
}
