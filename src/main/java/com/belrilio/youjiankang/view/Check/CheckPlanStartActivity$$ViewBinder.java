/*
 * Binds the six view fields of the plan-start screen to their layout ids, and nulls them on
 * unbind. Each lookup fails if its id is missing or if the view's type does not match the field.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.RoundImageView;

public class CheckPlanStartActivity$$ViewBinder<T extends CheckPlanStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mStartBtn'");
    target.mStartBtn = finder.castView(view, R.id.btn_start, "field 'mStartBtn'");
    view = finder.findRequiredView(source, R.id.riv_headImg, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.riv_headImg, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_forwho, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_forwho, "field 'mNameTV'");
    // The notice field is bound to the id textView2, so renaming that id means changing this
    // lookup together with the field's annotation.
    view = finder.findRequiredView(source, R.id.textView2, "field 'mNoticeTV'");
    target.mNoticeTV = finder.castView(view, R.id.textView2, "field 'mNoticeTV'");
  }

  /**
   * Clears the same six fields that bind set, so the activity keeps no view references afterwards.
   */
  @Override
  public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.mStartBtn = null;
    target.mHeadImg = null;
    target.mNameTV = null;
    target.mNoticeTV = null;
  }
}
