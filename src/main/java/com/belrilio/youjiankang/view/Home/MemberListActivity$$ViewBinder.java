/*
 * Connects the four view fields of MemberListActivity to the views with the matching ids, and
 * unbind clears the same fields again. A view that has the wrong widget type fails in castView,
 * with a message that names the field.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class MemberListActivity$$ViewBinder<T extends MemberListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = view;
    view = finder.findRequiredView(source, R.id.lv_members, "field 'lv_members'");
    target.lv_members = (ListView) finder.castView(view, R.id.lv_members, "field 'lv_members'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the four fields that bind assigned.
    target.iv_title_left = null;
    target.lv_members = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
  }
}
