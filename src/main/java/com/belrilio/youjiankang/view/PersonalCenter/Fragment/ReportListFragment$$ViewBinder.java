/*
 * Binds the four view fields of a ReportListFragment to views in the inflated layout, and clears
 * them again on unbind. The fragment may only use lv_report, tv_abnormal, ll_noContent and
 * tv_empty_tip between bind and unbind.
 */
package com.belrilio.youjiankang.view.PersonalCenter.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class ReportListFragment$$ViewBinder<T extends ReportListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field uses findRequiredView and then castView. A missing id or a view of the wrong
        // type fails at bind time, and the quoted field name identifies the field in the failure.
        view = finder.findRequiredView(source, R.id.lv_report, "field 'lv_report'");
        target.lv_report = (PullToRefreshListView) finder.castView(view, R.id.lv_report, "field 'lv_report'");

        view = finder.findRequiredView(source, R.id.tv_abnormal, "field 'tv_abnormal'");
        target.tv_abnormal = (TextView) finder.castView(view, R.id.tv_abnormal, "field 'tv_abnormal'");

        view = finder.findRequiredView(source, R.id.ll_noContent, "field 'll_noContent'");
        target.ll_noContent = (LinearLayout) finder.castView(view, R.id.ll_noContent, "field 'll_noContent'");

        view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
        target.tv_empty_tip = (TextView) finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be collected once the fragment's view is gone; after
        // this line any use of them throws.
        target.lv_report = null;
        target.tv_abnormal = null;
        target.ll_noContent = null;
        target.tv_empty_tip = null;
    }

}
