/*
 * Wires the eight @Bind fields of NewExamReportAuthActivity to views from a layout source, and
 * nulls them in unbind. Each id is looked up as a required view and cast to the field's type. A
 * missing id or an incompatible view makes bind throw and leaves the later fields unset.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewExamReportAuthActivity$$ViewBinder<T extends NewExamReportAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
    target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
    // The field tv_name is bound to the view with id et_name, so the layout must provide et_name
    // as a view assignable to TextView. An error for it names the field tv_name.
    view = finder.findRequiredView(source, R.id.et_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.et_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phonenum, "field 'tv_phonenum'");
    target.tv_phonenum = finder.castView(view, R.id.tv_phonenum, "field 'tv_phonenum'");
    view = finder.findRequiredView(source, R.id.tv_auth_tag, "field 'tv_auth_tag'");
    target.tv_auth_tag = finder.castView(view, R.id.tv_auth_tag, "field 'tv_auth_tag'");
    view = finder.findRequiredView(source, R.id.btn_id_card, "field 'btn_id_card'");
    target.btn_id_card = finder.castView(view, R.id.btn_id_card, "field 'btn_id_card'");
    view = finder.findRequiredView(source, R.id.btn_reportid_pwd, "field 'btn_reportid_pwd'");
    target.btn_reportid_pwd = finder.castView(view, R.id.btn_reportid_pwd, "field 'btn_reportid_pwd'");
    view = finder.findRequiredView(source, R.id.tv_identity_notice, "field 'tv_identity_notice'");
    target.tv_identity_notice = finder.castView(view, R.id.tv_identity_notice, "field 'tv_identity_notice'");
  }

  @Override public void unbind(T target) {
    // unbind clears the same eight fields that bind sets, so each of them reads null afterwards.
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.tv_name = null;
    target.tv_phonenum = null;
    target.tv_auth_tag = null;
    target.btn_id_card = null;
    target.btn_reportid_pwd = null;
    target.tv_identity_notice = null;
  }
}
