/*
 * Binds and clears the MatrixImageView field of ShowSingleImgActivity from its layout.
 */
package com.belrilio.youjiankang.view.common;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.MatrixImageView;

public class ShowSingleImgActivity$$ViewBinder<T extends ShowSingleImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_UserImg, "field 'iv_UserImg'");
    // castView casts the found view to the field's type, so iv_UserImg in the layout must be a
    // MatrixImageView.
    target.iv_UserImg = finder.castView(view, R.id.iv_UserImg, "field 'iv_UserImg'");
  }

  @Override public void unbind(T target) {
    target.iv_UserImg = null;
  }
}
