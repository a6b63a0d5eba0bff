/*
 * Binds the CertificationActivity view fields to views in a layout and clears them again, as
 * ButterKnife.bind and unbind require. Each id is looked up as a required view, and all but the
 * plain View fields are cast to their declared types. The ids must match the activity's @Bind
 * annotations and its layout.
 */
package com.belrilio.youjiankang.view.Certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class CertificationActivity$$ViewBinder<T extends CertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    // The line fields are declared as plain View, so the found view is assigned without castView.
    target.viewLine1 = view;
    view = finder.findRequiredView(source, R.id.iv_step_2, "field 'ivStep2'");
    target.ivStep2 = finder.castView(view, R.id.iv_step_2, "field 'ivStep2'");
    view = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine2 = view;
    view = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    target.viewLine3 = view;
    view = finder.findRequiredView(source, R.id.iv_step_3, "field 'ivStep3'");
    target.ivStep3 = finder.castView(view, R.id.iv_step_3, "field 'ivStep3'");
    view = finder.findRequiredView(source, R.id.view_line4, "field 'viewLine4'");
    target.viewLine4 = view;
    view = finder.findRequiredView(source, R.id.tv_identity_back, "field 'tvIdentityBack'");
    target.tvIdentityBack = finder.castView(view, R.id.tv_identity_back, "field 'tvIdentityBack'");
    view = finder.findRequiredView(source, R.id.tv_identity_in_hand, "field 'tvIdentityInHand'");
    target.tvIdentityInHand = finder.castView(view, R.id.tv_identity_in_hand, "field 'tvIdentityInHand'");
    view = finder.findRequiredView(source, R.id.tv_upload_identity, "field 'tvUploadIdentity'");
    target.tvUploadIdentity = finder.castView(view, R.id.tv_upload_identity, "field 'tvUploadIdentity'");
  }

  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.viewLine1 = null;
    target.ivStep2 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.ivStep3 = null;
    target.viewLine4 = null;
    target.tvIdentityBack = null;
    target.tvIdentityInHand = null;
    target.tvUploadIdentity = null;
  }
}
