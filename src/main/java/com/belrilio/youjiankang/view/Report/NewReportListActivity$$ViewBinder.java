/*
 * Connects each bound field of NewReportListActivity to its view: bind looks up the nine ids in
 * the source and casts each view into the target's matching field, and unbind sets the same nine
 * fields back to null. The quoted field text passed with each id only labels that lookup when it
 * fails.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NewReportListActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.NewReportListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused as a scratch holder. Each id is found first and then cast to the field's
        // declared type, such as PullToRefreshListView for lvReport.
        View view;
        // findRequiredView fails when the id is absent from the source, so the layout must contain
        // every one of these nine ids.
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft'");
        target.ivTitleLeft = finder.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'");
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
        target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
        view = finder.findRequiredView(source, R.id.lv_report, "field 'lvReport'");
        target.lvReport = finder.castView(view, R.id.lv_report, "field 'lvReport'");
        view = finder.findRequiredView(source, R.id.tv_add_new_report, "field 'tvAddNewReport'");
        target.tvAddNewReport = finder.castView(view, R.id.tv_add_new_report, "field 'tvAddNewReport'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
        view = finder.findRequiredView(source, R.id.bt_add_new_report, "field 'btAddNewReport'");
        target.btAddNewReport = finder.castView(view, R.id.bt_add_new_report, "field 'btAddNewReport'");
        view = finder.findRequiredView(source, R.id.ll_show_bottom_bts, "field 'llShowBottomBts'");
        target.llShowBottomBts = finder.castView(view, R.id.ll_show_bottom_bts, "field 'llShowBottomBts'");
        view = finder.findRequiredView(source, R.id.bt_cancel, "field 'cancel'");
        target.cancel = finder.castView(view, R.id.bt_cancel, "field 'cancel'");
        view = finder.findRequiredView(source, R.id.bt_comparative, "field 'comparative'");
        target.comparative = finder.castView(view, R.id.bt_comparative, "field 'comparative'");
    }

    @Override
    public void unbind(final T target) {
        // Clearing all nine fields drops the activity's references to its views. After this, any
        // use of them before another bind would hit null.
        target.ivTitleLeft = null;
        target.tvTitleRight = null;
        target.lvReport = null;
        target.tvAddNewReport = null;
        target.llEmpty = null;
        target.btAddNewReport = null;
        target.llShowBottomBts = null;
        target.cancel = null;
        target.comparative = null;
    }
}
