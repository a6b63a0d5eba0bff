/*
 * Copies views from an inflated layout into the fields of a SendPointsActivity and clears them
 * again. bind looks up each of six ids through the ButterKnife finder and casts it to the field's
 * declared type; unbind sets the same six fields to null so the activity stops holding its views.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class SendPointsActivity$$ViewBinder<T extends SendPointsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted field name is what
    // ButterKnife puts in that failure message.
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.et_sendpoint_amount, "field 'et_sendpoint_amount'");
    target.et_sendpoint_amount = finder.castView(view, R.id.et_sendpoint_amount, "field 'et_sendpoint_amount'");
    view = finder.findRequiredView(source, R.id.ll_sendto, "field 'll_sendto'");
    target.ll_sendto = finder.castView(view, R.id.ll_sendto, "field 'll_sendto'");
    view = finder.findRequiredView(source, R.id.tv_sendpointto, "field 'tv_sendpointto'");
    target.tv_sendpointto = finder.castView(view, R.id.tv_sendpointto, "field 'tv_sendpointto'");
    view = finder.findRequiredView(source, R.id.tv_sendpoint, "field 'tv_sendpoint'");
    target.tv_sendpoint = finder.castView(view, R.id.tv_sendpoint, "field 'tv_sendpoint'");
  }

  /**
   * Must clear the same fields bind assigned, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tv_title_left = null;
    target.tvTitleCenter = null;
    target.et_sendpoint_amount = null;
    target.ll_sendto = null;
    target.tv_sendpointto = null;
    target.tv_sendpoint = null;
  }
}
