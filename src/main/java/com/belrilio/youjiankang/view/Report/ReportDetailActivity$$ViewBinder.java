/*
 * Binds the ten view fields of ReportDetailActivity to their views in the layout, and releases
 * them again. bind and unbind cover the same fields in the same order, so a field added to one
 * must also be added to the other. The quoted field names are used only as labels in lookup and
 * cast errors.
 */
package com.belrilio.youjiankang.view.Report;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is found by id with findRequiredView, which throws if the id is absent. castView
   * then converts it to the field's type. If the id is missing or the type is wrong, bind fails
   * before the activity uses the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_exam_code, "field 'tvExamCode'");
    target.tvExamCode = finder.castView(view, R.id.tv_exam_code, "field 'tvExamCode'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.appBar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.ctl, "field 'ctl'");
    target.ctl = finder.castView(view, R.id.ctl, "field 'ctl'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = finder.castView(view, R.id.bt_consult, "field 'btConsult'");
  }

  /**
   * Nulls every bound field so the target holds no view references. After this call the activity
   * must not touch these fields.
   */
  @Override public void unbind(T target) {
    target.ivStatus = null;
    target.ivTitleLeft = null;
    target.tvName = null;
    target.tvExamCode = null;
    target.tvTime = null;
    target.ivLogo = null;
    target.appBarLayout = null;
    target.ctl = null;
    target.recyclerView = null;
    target.btConsult = null;
  }
}
