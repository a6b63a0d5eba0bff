/*
 * Connects the ten view fields of the member health-info screen to the views with the same ids in
 * the source, and clears them again on unbind. bind has to run before the activity's initView,
 * which reads these fields to attach listeners and fill the header. unbind nulls each one so the
 * target drops its view references.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class MemberHealthInfoActivity$$ViewBinder<T extends MemberHealthInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call stops binding with an error if its id is missing, so every listed
   * id must exist in the layout. castView casts to the declared field type, so a view of the wrong
   * class also fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'iv_title_right'");
    target.iv_title_right = finder.castView(view, R.id.iv_title_right, "field 'iv_title_right'");
    view = finder.findRequiredView(source, R.id.ll_member_info, "field 'll_member_info'");
    target.ll_member_info = finder.castView(view, R.id.ll_member_info, "field 'll_member_info'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'iv_portrait'");
    target.iv_portrait = finder.castView(view, R.id.iv_portrait, "field 'iv_portrait'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tv_show_name'");
    target.tv_show_name = finder.castView(view, R.id.tv_show_name, "field 'tv_show_name'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.rg_member_info, "field 'rg_member_info'");
    target.rg_member_info = finder.castView(view, R.id.rg_member_info, "field 'rg_member_info'");
    view = finder.findRequiredView(source, R.id.vp_member_info, "field 'vp_member_info'");
    target.vp_member_info = finder.castView(view, R.id.vp_member_info, "field 'vp_member_info'");
    view = finder.findRequiredView(source, R.id.view_indicator, "field 'view_indicator'");
    // view_indicator is declared as a plain View, so the found view is assigned directly with no
    // cast.
    target.view_indicator = view;
  }

  /**
   * Clears the fields in the same order they were bound; the activity must not touch them
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.iv_title_right = null;
    target.ll_member_info = null;
    target.iv_portrait = null;
    target.tv_show_name = null;
    target.tv_nickname = null;
    target.rg_member_info = null;
    target.vp_member_info = null;
    target.view_indicator = null;
  }
}
