/*
 * Binds and clears the ViewPager field of ShowImgActivity from its layout.
 */
package com.belrilio.youjiankang.view.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ShowImgActivity$$ViewBinder<T extends ShowImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when vp_showImg is missing, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.vp_showImg, "field 'vp_showImg'");
    target.vp_showImg = finder.castView(view, R.id.vp_showImg, "field 'vp_showImg'");
  }

  @Override public void unbind(T target) {
    target.vp_showImg = null;
  }
}
