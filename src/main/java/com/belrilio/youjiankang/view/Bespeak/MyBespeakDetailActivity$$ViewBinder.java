/*
 * Connects the booking detail screen's view fields to their layout views, and later releases them.
 * bind looks up 23 ids under source through finder, casts each found view to its field's type and
 * assigns it on target. unbind sets the same 23 fields back to null. bind must run before any code
 * reads those fields, and the fields must not be used after unbind until bind runs again.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class MyBespeakDetailActivity$$ViewBinder<T extends MyBespeakDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so every one of the 23 ids must exist in the inflated
   * layout. The quoted description names the field in the error raised when a lookup or a cast
   * fails, so one missing or mistyped view stops the whole bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // view is a scratch slot: each lookup overwrites it, and the next castView turns it into the
    // typed field. No value is kept between pairs, so the pairs can be reordered freely.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView(view, R.id.tv_title_center, "field 'tvTitleCenter'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_bespeak_status, "field 'tvBespeakStatus'");
    target.tvBespeakStatus = finder.castView(view, R.id.tv_bespeak_status, "field 'tvBespeakStatus'");
    view = finder.findRequiredView(source, R.id.ll_package, "field 'llPackage'");
    target.llPackage = finder.castView(view, R.id.ll_package, "field 'llPackage'");
    view = finder.findRequiredView(source, R.id.tv_package_name, "field 'tvPackageName'");
    target.tvPackageName = finder.castView(view, R.id.tv_package_name, "field 'tvPackageName'");
    view = finder.findRequiredView(source, R.id.tv_bespeak_price, "field 'tvBespeakPrice'");
    target.tvBespeakPrice = finder.castView(view, R.id.tv_bespeak_price, "field 'tvBespeakPrice'");
    view = finder.findRequiredView(source, R.id.iv_price_arrow, "field 'ivPriceArrow'");
    target.ivPriceArrow = finder.castView(view, R.id.iv_price_arrow, "field 'ivPriceArrow'");
    view = finder.findRequiredView(source, R.id.tv_bespeak_date, "field 'tvBespeakDate'");
    target.tvBespeakDate = finder.castView(view, R.id.tv_bespeak_date, "field 'tvBespeakDate'");
    view = finder.findRequiredView(source, R.id.tv_exam_center, "field 'tvExamCenter'");
    target.tvExamCenter = finder.castView(view, R.id.tv_exam_center, "field 'tvExamCenter'");
    view = finder.findRequiredView(source, R.id.tv_exam_address, "field 'tvExamAddress'");
    target.tvExamAddress = finder.castView(view, R.id.tv_exam_address, "field 'tvExamAddress'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tvContactPhone'");
    target.tvContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'tvContactPhone'");
    view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime'");
    target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
    view = finder.findRequiredView(source, R.id.iv_exam_content, "field 'ivExamContent'");
    target.ivExamContent = finder.castView(view, R.id.iv_exam_content, "field 'ivExamContent'");
    view = finder.findRequiredView(source, R.id.rl_checkContent, "field 'rlCheckContent'");
    target.rlCheckContent = finder.castView(view, R.id.rl_checkContent, "field 'rlCheckContent'");
    view = finder.findRequiredView(source, R.id.tv_exam_content, "field 'tvExamContent'");
    target.tvExamContent = finder.castView(view, R.id.tv_exam_content, "field 'tvExamContent'");
    view = finder.findRequiredView(source, R.id.rl_addition, "field 'rlAddition'");
    target.rlAddition = finder.castView(view, R.id.rl_addition, "field 'rlAddition'");
    view = finder.findRequiredView(source, R.id.iv_addition, "field 'ivAddition'");
    target.ivAddition = finder.castView(view, R.id.iv_addition, "field 'ivAddition'");
    // allAddition has a custom layout type, so the cast succeeds only if the layout declares that
    // exact class for all_addition.
    view = finder.findRequiredView(source, R.id.all_addition, "field 'allAddition'");
    target.allAddition = finder.castView(view, R.id.all_addition, "field 'allAddition'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_bottom_left, "field 'tvBottomLeft'");
    target.tvBottomLeft = finder.castView(view, R.id.tv_bottom_left, "field 'tvBottomLeft'");
    view = finder.findRequiredView(source, R.id.tv_bottom_right, "field 'tvBottomRight'");
    target.tvBottomRight = finder.castView(view, R.id.tv_bottom_right, "field 'tvBottomRight'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target no longer holds the views.
   * It needs no finder or source because it only writes null.
   */
  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBespeakStatus = null;
    target.llPackage = null;
    target.tvPackageName = null;
    target.tvBespeakPrice = null;
    target.ivPriceArrow = null;
    target.tvBespeakDate = null;
    target.tvExamCenter = null;
    target.tvExamAddress = null;
    target.tvContactPhone = null;
    target.tvWorkTime = null;
    target.ivExamContent = null;
    target.rlCheckContent = null;
    target.tvExamContent = null;
    target.rlAddition = null;
    target.ivAddition = null;
    target.allAddition = null;
    target.llBottom = null;
    target.tvBottomLeft = null;
    target.tvBottomRight = null;
  }
}
