/*
 * Binds EntryPersonalDataActivity's title text and left title image from a view source, and clears
 * both fields on unbind. Bind must run before the activity reads either field.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class EntryPersonalDataActivity$$ViewBinder<T extends EntryPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing, so a layout without it
    // breaks binding.
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'title_center'");
    target.title_center = finder.castView(view, R.id.tv_title_center, "field 'title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'title_left'");
    target.title_left = finder.castView(view, R.id.iv_title_left, "field 'title_left'");
  }

  @Override public void unbind(T target) {
    target.title_center = null;
    target.title_left = null;
  }
}
