/*
 * Copies six views from the inflated layout of a CertificationEditActivity into its fields and
 * later clears them. bind looks up each view by resource id with findRequiredView and casts it
 * into the field of the same name. unbind sets the same six fields back to null. The activity
 * calls ButterKnife.bind(this) after setContentView, so these ids must exist in the layout already
 * inflated.
 */
package com.belrilio.youjiankang.view.Certification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * Auto-generated Butter Knife injector.
 * <p/>
 * Contains binding code from Butter Knife that has been inlined at compile time.
 */
@SuppressWarnings("all")
public class CertificationEditActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Certification.CertificationEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error, so a renamed layout id surfaces here at bind time.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    // castView turns the plain View into the declared field type, so the widget type in the layout
    // must match the field's declared type.
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_identity, "field 'etIdentity'");
    target.etIdentity = finder.castView(view, R.id.et_identity, "field 'etIdentity'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, and no listeners are set in
    // bind, so nothing else needs undoing.
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.etName = null;
    target.etIdentity = null;
    target.tvConfirm = null;
  }
}
