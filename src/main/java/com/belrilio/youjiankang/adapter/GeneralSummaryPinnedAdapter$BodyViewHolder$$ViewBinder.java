/*
 * Binds and releases the three text fields of GeneralSummaryPinnedAdapter.BodyViewHolder under
 * ButterKnife's ViewBinder contract: bind finds each id in the source and casts the view into the
 * field, and unbind nulls those fields.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class GeneralSummaryPinnedAdapter$BodyViewHolder$$ViewBinder<T extends GeneralSummaryPinnedAdapter.BodyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, naming the quoted
    // field in its message.
    view = finder.findRequiredView(source, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
    target.tvMedicalExplain = finder.castView(view, R.id.tv_medicalExplain, "field 'tvMedicalExplain'");
    view = finder.findRequiredView(source, R.id.tv_reason_result, "field 'tvReasonResult'");
    target.tvReasonResult = finder.castView(view, R.id.tv_reason_result, "field 'tvReasonResult'");
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'tvAdvice'");
    target.tvAdvice = finder.castView(view, R.id.tv_advice, "field 'tvAdvice'");
  }

  @Override public void unbind(T target) {
    target.tvMedicalExplain = null;
    target.tvReasonResult = null;
    target.tvAdvice = null;
  }
}
