/*
 * Binds ConfirmPicActivity's four @Bind fields to views found in source by id, and clears them
 * again in unbind. Each lookup is required, so a layout missing any of these ids makes binding
 * fail, and the message names the field.
 */
package com.belrilio.youjiankang.view.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.MatrixImageView;

public class ConfirmPicActivity$$ViewBinder<T extends ConfirmPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_UserImg, "field 'iv_UserImg'");
    target.iv_UserImg = finder.castView(view, R.id.iv_UserImg, "field 'iv_UserImg'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
  }

  /**
   * Nulls the same four fields, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_UserImg = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
  }
}
