/*
 * Attaches the three views of IdentityFragment's layout to its fields and clears them again. bind
 * is called with the inflated view as source, and unbind when that view is torn down.
 */
package com.belrilio.youjiankang.view.Certification.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class IdentityFragment$$ViewBinder<T extends IdentityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in source and cast to the field's type. findRequiredView fails,
   * with the quoted field name in its message, if the id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
    target.tvNotice = finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
    view = finder.findRequiredView(source, R.id.iv_identity, "field 'ivIdentity'");
    target.ivIdentity = finder.castView(view, R.id.iv_identity, "field 'ivIdentity'");
    view = finder.findRequiredView(source, R.id.tv_pic_notice, "field 'tvPicNotice'");
    target.tvPicNotice = finder.castView(view, R.id.tv_pic_notice, "field 'tvPicNotice'");
  }

  @Override public void unbind(T target) {
    target.tvNotice = null;
    target.ivIdentity = null;
    target.tvPicNotice = null;
  }
}
