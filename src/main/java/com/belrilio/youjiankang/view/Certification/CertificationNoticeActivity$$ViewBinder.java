/*
 * Binds six views of CertificationNoticeActivity to its fields and attaches click handlers for
 * four of them. Each view is looked up by id and cast into its field. For iv_title_left,
 * iv_status, tv_confirm and tv_agreement, a DebouncingOnClickListener forwards the click to close,
 * toggleStatus, Confirm and ShowAgreement. unbind nulls the six fields but leaves the listeners on
 * the views.
 */
package com.belrilio.youjiankang.view.Certification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrilio.youjiankang.R;

/**
 * Auto-generated Butter Knife injector.
 * <p/>
 * Contains binding code from Butter Knife that has been inlined at compile time.
 */
@SuppressWarnings("all")
public class CertificationNoticeActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Certification.CertificationNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports what depended
    // on it.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'close'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    // Butter Knife's DebouncingOnClickListener suppresses a rapid repeat click, so a double tap
    // does not, for example, close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // close and the other handler methods are package-private, and the binder can call them
        // because it lives in the same package.
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'toggleStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    // target is captured by the anonymous listener, which is why the parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'Confirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    // A quick double tap on confirm is debounced, so it does not start the next activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'ShowAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowAgreement();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind still reference target and are not removed here.
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleRight = null;
    target.ivStatus = null;
    target.tvConfirm = null;
    target.tvAgreement = null;
  }
}
