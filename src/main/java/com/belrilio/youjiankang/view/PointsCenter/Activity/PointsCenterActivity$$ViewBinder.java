/*
 * Fills the eleven view fields of PointsCenterActivity from its layout and clears them again. For
 * each id, findRequiredView looks it up in the source and fails with the quoted field description
 * when the id is absent. castView converts the result to the field's declared type: Button,
 * ListView, LinearLayout, TextView or ImageView. unbind then sets the same eleven fields back to
 * null.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class PointsCenterActivity$$ViewBinder<T extends PointsCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every id here is required: the layout this activity sets must contain all eleven, including
    // lv_member_pointlist and homePoint, or bind fails at the first missing one.
    View view;
    // The description string only names the field in the failure message; it plays no part in the
    // lookup itself.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_my_points, "field 'tv_my_points'");
    target.tv_my_points = finder.castView(view, R.id.tv_my_points, "field 'tv_my_points'");
    view = finder.findRequiredView(source, R.id.bt_sendPoint, "field 'bt_sendPoint'");
    target.bt_sendPoint = finder.castView(view, R.id.bt_sendPoint, "field 'bt_sendPoint'");
    view = finder.findRequiredView(source, R.id.lv_member_pointlist, "field 'lv_member_pointlist'");
    target.lv_member_pointlist = finder.castView(view, R.id.lv_member_pointlist, "field 'lv_member_pointlist'");
    view = finder.findRequiredView(source, R.id.iv_point_detail, "field 'iv_point_detail'");
    target.iv_point_detail = finder.castView(view, R.id.iv_point_detail, "field 'iv_point_detail'");
    view = finder.findRequiredView(source, R.id.ll_getMorePoints, "field 'll_getMorePoints'");
    target.ll_getMorePoints = finder.castView(view, R.id.ll_getMorePoints, "field 'll_getMorePoints'");
    view = finder.findRequiredView(source, R.id.homePoint, "field 'homePoint'");
    target.homePoint = finder.castView(view, R.id.homePoint, "field 'homePoint'");
    view = finder.findRequiredView(source, R.id.ll_point_market, "field 'll_point_market'");
    target.ll_point_market = finder.castView(view, R.id.ll_point_market, "field 'll_point_market'");
    view = finder.findRequiredView(source, R.id.ll_my_point, "field 'll_my_point'");
    target.ll_my_point = finder.castView(view, R.id.ll_my_point, "field 'll_my_point'");
  }

  @Override
  public void unbind(T target) {
    // This mirrors bind field for field; keeping the two in step is what lets unbind drop every
    // view reference the activity holds.
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.tv_my_points = null;
    target.bt_sendPoint = null;
    target.lv_member_pointlist = null;
    target.iv_point_detail = null;
    target.ll_getMorePoints = null;
    target.homePoint = null;
    target.ll_point_market = null;
    target.ll_my_point = null;
  }
}
