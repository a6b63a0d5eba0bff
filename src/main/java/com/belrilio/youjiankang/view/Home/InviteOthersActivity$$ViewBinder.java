/*
 * Generated ButterKnife binder that connects InviteOthersActivity's four view fields to the views
 * in its inflated layout. bind looks up each id through the Finder and casts the result to the
 * field's type, and unbind clears the same fields.
 */
package com.belrilio.youjiankang.view.Home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class InviteOthersActivity$$ViewBinder<T extends InviteOthersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so every
    // id here must exist in the layout that is bound.
    view = finder.findRequiredView(source, R.id.tv_relationship, "field 'tv_showRelationship'");
    target.tv_showRelationship = (TextView) finder.castView(view, R.id.tv_relationship, "field 'tv_showRelationship'");
    view = finder.findRequiredView(source, R.id.inviteother_edit_alias, "field 'editAlias'");
    target.editAlias = (EditText) finder.castView(view, R.id.inviteother_edit_alias, "field 'editAlias'");
    view = finder.findRequiredView(source, R.id.inviteother_edit_mobile, "field 'editMobile'");
    target.editMobile = (EditText) finder.castView(view, R.id.inviteother_edit_mobile, "field 'editMobile'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'editRemark'");
    target.editRemark = (EditText) finder.castView(view, R.id.et_remarks, "field 'editRemark'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity stops holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.tv_showRelationship = null;
    target.editAlias = null;
    target.editMobile = null;
    target.editRemark = null;
  }
}
