/*
 * Connects the feedback screen's four view fields to the views with the same ids in the given
 * source, and clears those fields again on unbind.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which in ButterKnife raises an error when the id is
   * absent. A layout missing any of the four ids therefore fails here instead of leaving a null
   * field. castView casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_advice, "field 'et_advice'");
    target.et_advice = finder.castView(view, R.id.et_advice, "field 'et_advice'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit'");
    target.bt_submit = finder.castView(view, R.id.bt_submit, "field 'bt_submit'");
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; code in the target must not
   * use them after this.
   */
  @Override public void unbind(T target) {
    target.et_advice = null;
    target.bt_submit = null;
    target.tv_title_left = null;
    target.tv_title_center = null;
  }
}
