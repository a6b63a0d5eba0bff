/*
 * Fills the set-user-info screen's view fields from a layout and clears them again. bind finds
 * each of the five views by its resource id in source, casts it to the field's type and stores it
 * on the activity; unbind sets those same fields back to null so the activity stops holding the
 * views.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class SetUserInfoActivity$$ViewBinder<T extends SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is passed so that a failed lookup can name the field whose id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_setuserinfo, "field 'et_setUersInfo'");
    target.et_setUersInfo = finder.castView(view, R.id.et_setuserinfo, "field 'et_setUersInfo'");
    view = finder.findRequiredView(source, R.id.iv_clear_edittext, "field 'iv_clear_edittext'");
    target.iv_clear_edittext = finder.castView(view, R.id.iv_clear_edittext, "field 'iv_clear_edittext'");
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
  }

  @Override
  public void unbind(T target) {
    // These are exactly the fields that bind sets, so a field added to one method has to be added
    // to the other.
    target.et_setUersInfo = null;
    target.iv_clear_edittext = null;
    target.tv_title_left = null;
    target.tv_title_right = null;
    target.tv_title_center = null;
  }
}
