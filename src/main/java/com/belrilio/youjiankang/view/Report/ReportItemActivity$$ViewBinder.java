/*
 * Looks up the three views that ReportItemActivity's bound fields need in the given source, casts
 * each to its field's type, and clears those fields again on unbind.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportItemActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, with the description string
    // naming the field; castView reports a wrong view type the same way.
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = finder.castView(view, R.id.bt_consult, "field 'btConsult'");
    view = finder.findRequiredView(source, R.id.lv_itemList, "field 'lvItemList'");
    target.lvItemList = finder.castView(view, R.id.lv_itemList, "field 'lvItemList'");
  }

  @Override
  public void unbind(T target) {
    target.ivTitleLeft = null;
    target.btConsult = null;
    target.lvItemList = null;
  }
}
