/*
 * Stores SexFragment's two sex images and its include bar from the fragment's root view, and
 * clears them on unbind. SexFragment binds once, after first inflating its layout.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class SexFragment$$ViewBinder<T extends SexFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The images are cast to ImageView and include stays a plain View. A missing id throws.
    view = finder.findRequiredView(source, R.id.iv_sex_man, "field 'iv_man'");
    target.iv_man = finder.castView(view, R.id.iv_sex_man, "field 'iv_man'");
    view = finder.findRequiredView(source, R.id.include_sex, "field 'include'");
    target.include = view;
    view = finder.findRequiredView(source, R.id.iv_sex_woman, "field 'iv_woman'");
    target.iv_woman = finder.castView(view, R.id.iv_sex_woman, "field 'iv_woman'");
  }

  @Override
  public void unbind(T target) {
    target.iv_man = null;
    target.include = null;
    target.iv_woman = null;
  }
}
