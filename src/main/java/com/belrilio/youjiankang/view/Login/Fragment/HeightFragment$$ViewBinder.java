/*
 * Looks up HeightFragment's four annotated views in the fragment's root view and stores them in
 * its fields, then clears them again on unbind. HeightFragment binds only once, when it first
 * inflates its layout.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class HeightFragment$$ViewBinder<T extends HeightFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The include container is stored as a plain View with no cast. The text, ruler and image are
    // cast to their field types, and any missing id throws.
    view = finder.findRequiredView(source, R.id.include_height, "field 'include'");
    target.include = view;
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.ruler_height, "field 'ruler_height'");
    target.ruler_height = finder.castView(view, R.id.ruler_height, "field 'ruler_height'");
    view = finder.findRequiredView(source, R.id.iv_height_img, "field 'iv_height_img'");
    target.iv_height_img = finder.castView(view, R.id.iv_height_img, "field 'iv_height_img'");
  }

  @Override
  public void unbind(T target) {
    target.include = null;
    target.tv_height = null;
    target.ruler_height = null;
    target.iv_height_img = null;
  }
}
