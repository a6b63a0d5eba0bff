/*
 * Wires the views of ChoosePhotoReportActivity from its layout: bind finds each required id in the
 * source and casts it into the matching field, and unbind nulls the same five fields afterwards.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class ChoosePhotoReportActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ChoosePhotoReportActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    // The list field lv_photo_disease is filled from the lv_photo_list id, so the field name and
    // the layout id differ.
    view = finder.findRequiredView(source, R.id.lv_photo_list, "field 'lv_photo_disease'");
    target.lv_photo_disease = finder.castView(view, R.id.lv_photo_list, "field 'lv_photo_disease'");
    view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
    target.ll_noContent = finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");
  }

  /**
   * Clearing each field leaves the activity without view references once unbound; findRequiredView
   * in bind fails if any of the ids is missing from the layout.
   */
  @Override
  public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.lv_photo_disease = null;
    target.ll_noContent = null;
  }
}
