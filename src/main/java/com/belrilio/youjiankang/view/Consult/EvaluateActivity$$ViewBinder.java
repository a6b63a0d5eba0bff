/*
 * Looks up each of the twelve views the evaluation screen uses by resource id in the given source,
 * casts it to the type of the matching field on the target activity, and stores it there. unbind
 * sets the same twelve fields back to null. The quoted field names only appear in the error raised
 * when a lookup or cast fails.
 */
package com.belrilio.youjiankang.view.Consult;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class EvaluateActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Consult.EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws an IllegalStateException
   * naming the field if the id is absent from the source, so the layout must hold every id below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is stored in its field before the
    // next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_doc_portrait, "field 'iv_doc_portrait'");
    target.iv_doc_portrait = finder.castView(view, R.id.iv_doc_portrait, "field 'iv_doc_portrait'");
    view = finder.findRequiredView(source, R.id.tv_doc_name, "field 'tv_doc_name'");
    target.tv_doc_name = finder.castView(view, R.id.tv_doc_name, "field 'tv_doc_name'");
    view = finder.findRequiredView(source, R.id.tv_skill, "field 'tv_skill'");
    target.tv_skill = finder.castView(view, R.id.tv_skill, "field 'tv_skill'");
    view = finder.findRequiredView(source, R.id.rb_evaluate, "field 'rb_evaluate'");
    // castView takes RatingBar from the field's type, so a layout view of another type under this
    // id fails here during binding.
    target.rb_evaluate = finder.castView(view, R.id.rb_evaluate, "field 'rb_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_attitude, "field 'tv_attitude'");
    target.tv_attitude = finder.castView(view, R.id.tv_attitude, "field 'tv_attitude'");
    view = finder.findRequiredView(source, R.id.tv_knowledge, "field 'tv_knowledge'");
    target.tv_knowledge = finder.castView(view, R.id.tv_knowledge, "field 'tv_knowledge'");
    view = finder.findRequiredView(source, R.id.tv_timely, "field 'tv_timely'");
    target.tv_timely = finder.castView(view, R.id.tv_timely, "field 'tv_timely'");
    view = finder.findRequiredView(source, R.id.tv_communicative, "field 'tv_communicative'");
    target.tv_communicative = finder.castView(view, R.id.tv_communicative, "field 'tv_communicative'");
    view = finder.findRequiredView(source, R.id.et_evaluate, "field 'et_evaluate'");
    target.et_evaluate = finder.castView(view, R.id.et_evaluate, "field 'et_evaluate'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
  }

  /**
   * Clears exactly the fields bind set, so after this call any use of them throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.iv_doc_portrait = null;
    target.tv_doc_name = null;
    target.tv_skill = null;
    target.rb_evaluate = null;
    target.tv_attitude = null;
    target.tv_knowledge = null;
    target.tv_timely = null;
    target.tv_communicative = null;
    target.et_evaluate = null;
    target.tv_submit = null;
  }
}
