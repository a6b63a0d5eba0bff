/*
 * Binds ShowItemTextActivity's single TextView field to tv_item and nulls it on unbind; a missing
 * or wrongly typed view fails with a message naming the field.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ShowItemTextActivity$$ViewBinder<T extends ShowItemTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_item, "field 'tvItem'");
    target.tvItem = (TextView) finder.castView(view, R.id.tv_item, "field 'tvItem'");
  }

  @Override public void unbind(T target) {
    target.tvItem = null;
  }
}
