/*
 * Connects the four views of ChoosePhotoReportItemActivity to its fields. bind looks each one up
 * in the source by resource id and casts it to the field's declared type. unbind nulls the same
 * four fields so the activity holds no view references afterwards.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ChoosePhotoReportItemActivity$$ViewBinder<T extends ChoosePhotoReportItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here rather than leaving
   * a null field for initView to use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_select_photo, "field 'gv_select_photo'");
    target.gv_select_photo = finder.castView(view, R.id.gv_select_photo, "field 'gv_select_photo'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
  }

  @Override public void unbind(T target) {
    target.gv_select_photo = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
  }
}
