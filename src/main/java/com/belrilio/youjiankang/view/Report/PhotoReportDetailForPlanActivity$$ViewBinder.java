/*
 * Binds the nine view fields of PhotoReportDetailForPlanActivity to its layout with ButterKnife.
 * bind finds each view by id in source, casts it to the declared field type and assigns it to
 * target, while unbind sets every one of those fields back to null. Besides the title, grid and
 * check date and unit views, it binds the plan block: a RoundImageView head image and three plan
 * text views.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.RoundImageView;

public class PhotoReportDetailForPlanActivity$$ViewBinder<T extends PhotoReportDetailForPlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.tv_check_date, "field 'tv_check_date'");
    target.tv_check_date = finder.castView(view, R.id.tv_check_date, "field 'tv_check_date'");
    view = finder.findRequiredView(source, R.id.tv_check_unit, "field 'tv_check_unit'");
    target.tv_check_unit = finder.castView(view, R.id.tv_check_unit, "field 'tv_check_unit'");
    view = finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
    target.gv_imgs = finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
    // riv_headImg is cast to RoundImageView, so the layout view under this id must be of that
    // custom type, or castView fails and names the field.
    view = finder.findRequiredView(source, R.id.riv_headImg, "field 'riv_headImg'");
    target.riv_headImg = finder.castView(view, R.id.riv_headImg, "field 'riv_headImg'");
    view = finder.findRequiredView(source, R.id.tv_plan_date, "field 'tv_plan_date'");
    target.tv_plan_date = finder.castView(view, R.id.tv_plan_date, "field 'tv_plan_date'");
    view = finder.findRequiredView(source, R.id.tv_plan_name, "field 'tv_plan_name'");
    target.tv_plan_name = finder.castView(view, R.id.tv_plan_name, "field 'tv_plan_name'");
    view = finder.findRequiredView(source, R.id.tv_plan_content, "field 'tv_plan_content'");
    target.tv_plan_content = finder.castView(view, R.id.tv_plan_content, "field 'tv_plan_content'");
  }

  /**
   * Clears exactly the fields that bind set, so the target stops holding the views after
   * unbinding; this list has to stay in step with bind when a field is added.
   */
  @Override public void unbind(T target) {
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_check_date = null;
    target.tv_check_unit = null;
    target.gv_imgs = null;
    target.riv_headImg = null;
    target.tv_plan_date = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
  }
}
