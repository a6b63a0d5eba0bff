/*
 * Binds the summary screen's back icon, list and consult button into GeneralSummary2Activity's
 * fields, and clears them again on unbind. Each view is found by resource id with
 * findRequiredView, which fails if the id is missing. castView then converts each one to the
 * field's type.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class GeneralSummary2Activity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.GeneralSummary2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.lv_generalSummary2, "field 'lvGeneralSummary2'");
    target.lvGeneralSummary2 = (ListView) finder.castView(view, R.id.lv_generalSummary2, "field 'lvGeneralSummary2'");
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = (Button) finder.castView(view, R.id.bt_consult, "field 'btConsult'");
  }

  @Override
  public void unbind(T target) {
    // These are the same three fields bind set, so the activity no longer holds the views
    // afterwards.
    target.ivTitleLeft = null;
    target.lvGeneralSummary2 = null;
    target.btConsult = null;
  }
}
