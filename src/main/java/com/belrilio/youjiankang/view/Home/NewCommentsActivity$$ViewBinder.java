/*
 * Binds the three views that NewCommentsActivity declares with @Bind to their fields, and releases
 * them again. bind looks up each view by its layout id and casts it to the field's type, so the
 * layout must contain all three ids. unbind clears the same fields afterwards.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class NewCommentsActivity$$ViewBinder<T extends NewCommentsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is missing, using the quoted field
   * description in its message; castView then converts the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.lv_comment_card, "field 'lv_comment_card'");
    target.lv_comment_card = finder.castView(view, R.id.lv_comment_card, "field 'lv_comment_card'");
  }

  /**
   * Nulls each bound field so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.lv_comment_card = null;
  }
}
