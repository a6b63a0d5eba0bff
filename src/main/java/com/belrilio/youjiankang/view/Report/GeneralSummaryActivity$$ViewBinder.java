/*
 * Connects the title back arrow, the pinned-header expandable list and the consult button to a
 * GeneralSummaryActivity by id. Each lookup is required, so a layout missing one of these ids
 * makes bind fail with the quoted field name. unbind nulls the same three fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PinnedHeaderExpandableListView;

public class GeneralSummaryActivity$$ViewBinder<T extends GeneralSummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.lv_generalSummary, "field 'lvGeneralSummary'");
    target.lvGeneralSummary = finder.castView(view, R.id.lv_generalSummary, "field 'lvGeneralSummary'");
    view = finder.findRequiredView(source, R.id.bt_consult, "field 'btConsult'");
    target.btConsult = finder.castView(view, R.id.bt_consult, "field 'btConsult'");
  }

  /**
   * Clears exactly the three references set in bind.
   */
  @Override public void unbind(T target) {
    target.ivTitleLeft = null;
    target.lvGeneralSummary = null;
    target.btConsult = null;
  }
}
