/*
 * Binds the three views that CheckCityActivity uses: the WebView, the title-bar back icon and the
 * title text. bind looks each one up by id and casts it to its field type. unbind sets all three
 * fields back to null.
 */
package com.belrilio.youjiankang.view.ExaminationGuide;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CheckCityActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.ExaminationGuide.CheckCityActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout set before binding must contain all three ids.
    view = finder.findRequiredView(source, R.id.web_content, "field 'web_content'");
    // castView fails with the same description if the view found under the id is not of the
    // field's type.
    target.web_content = (WebView) finder.castView(view, R.id.web_content, "field 'web_content'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once it is unbound.
    target.web_content = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
  }
}
