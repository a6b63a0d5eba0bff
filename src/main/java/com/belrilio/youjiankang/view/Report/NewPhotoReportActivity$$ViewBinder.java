/*
 * Looks up fourteen views of a NewPhotoReportActivity layout by id and stores each one, cast to
 * its widget type, in the activity's matching field. unbind sets the same fields back to null. A
 * view added to bind must also be added to unbind, so that no reference outlives the binding.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.RoundImageView;

public class NewPhotoReportActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.NewPhotoReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. ButterKnife's finder fails if the id is missing from source, and
   * castView fails if the view is not the field's type. The quoted string only names the field in
   * that error message. Each lookup-and-cast pair stands alone, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup because each cast result goes straight into a
    // field.
    view = (View) finder.findRequiredView(source, R.id.riv_headImg, "field 'riv_headImg'");
    target.riv_headImg = (RoundImageView) finder.castView(view, R.id.riv_headImg, "field 'riv_headImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_plan_date, "field 'tv_plan_date'");
    target.tv_plan_date = (TextView) finder.castView(view, R.id.tv_plan_date, "field 'tv_plan_date'");
    view = (View) finder.findRequiredView(source, R.id.tv_plan_name, "field 'tv_plan_name'");
    target.tv_plan_name = (TextView) finder.castView(view, R.id.tv_plan_name, "field 'tv_plan_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_plan_content, "field 'tv_plan_content'");
    target.tv_plan_content = (TextView) finder.castView(view, R.id.tv_plan_content, "field 'tv_plan_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_left, "field 'tv_title_left'");
    target.tv_title_left = (TextView) finder.castView(view, R.id.tv_title_left, "field 'tv_title_left'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = (View) finder.findRequiredView(source, R.id.et_institution, "field 'et_institution'");
    target.et_institution = (EditText) finder.castView(view, R.id.et_institution, "field 'et_institution'");
    view = (View) finder.findRequiredView(source, R.id.ll_exam_time, "field 'll_exam_time'");
    target.ll_exam_time = (LinearLayout) finder.castView(view, R.id.ll_exam_time, "field 'll_exam_time'");
    // The field tv_exam_time is filled from the view with id tv_work_time, which matches the @Bind
    // on the activity field. The description string still names tv_exam_time, so an error message
    // shows the field name, not the id.
    view = (View) finder.findRequiredView(source, R.id.tv_work_time, "field 'tv_exam_time'");
    target.tv_exam_time = (TextView) finder.castView(view, R.id.tv_work_time, "field 'tv_exam_time'");
    view = (View) finder.findRequiredView(source, R.id.ll_select_img, "field 'll_select_img'");
    target.ll_select_img = (LinearLayout) finder.castView(view, R.id.ll_select_img, "field 'll_select_img'");
    view = (View) finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
    target.gv_imgs = (GridView) finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
    view = (View) finder.findRequiredView(source, R.id.iv_lock, "field 'iv_lock'");
    target.iv_lock = (ImageView) finder.castView(view, R.id.iv_lock, "field 'iv_lock'");
    view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = (View) finder.findRequiredView(source, R.id.rl_plan_info, "field 'rl_plan_info'");
    target.rl_plan_info = (RelativeLayout) finder.castView(view, R.id.rl_plan_info, "field 'rl_plan_info'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds views afterwards. No
   * finder is needed here because nothing is looked up.
   */
  @Override public void unbind(T target) {
    target.riv_headImg = null;
    target.tv_plan_date = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.tv_title_left = null;
    target.tv_title_center = null;
    target.et_institution = null;
    target.ll_exam_time = null;
    target.tv_exam_time = null;
    target.ll_select_img = null;
    target.gv_imgs = null;
    target.iv_lock = null;
    target.tv_save = null;
    target.rl_plan_info = null;
  }
}
