/*
 * Binds the three views that UGCSendActivity marks with @Bind. bind looks up each required view by
 * id in the source and casts it into the target's field. unbind clears the same three fields.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class UGCSendActivity$$ViewBinder<T extends UGCSendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife puts in its error when the id is
   * absent or the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.et_add_ugc_text, "field 'et_add_ugc_text'");
    target.et_add_ugc_text = finder.castView(view, R.id.et_add_ugc_text, "field 'et_add_ugc_text'");
    view = finder.findRequiredView(source, R.id.gv_add_ugc_img, "field 'gv_add_ugc_img'");
    target.gv_add_ugc_img = finder.castView(view, R.id.gv_add_ugc_img, "field 'gv_add_ugc_img'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity must not touch them after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title_center = null;
    target.et_add_ugc_text = null;
    target.gv_add_ugc_img = null;
  }
}
