/*
 * Looks up the four views that ChooseReportForPlan marks with @Bind and assigns them to its fields
 * in bind, then nulls the same fields in unbind. Each lookup goes through findRequiredView, so a
 * layout missing any of these ids fails at bind time. castView checks the found view against the
 * field's type. The quoted field names are the ones reported when either check fails.
 */
package com.belrilio.youjiankang.view.Check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

public class ChooseReportForPlan$$ViewBinder<T extends com.belrilio.youjiankang.view.Check.ChooseReportForPlan> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = (ImageView) finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = (TextView) finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = (TextView) finder.castView(view, R.id.tv_title_right, "field 'tv_title_right'");
        // The layout id plv_report and the field name mRefreshLV differ, so the error text names
        // the field rather than the id.
        view = (View) finder.findRequiredView(source, R.id.plv_report, "field 'mRefreshLV'");
        target.mRefreshLV = (PullToRefreshListView) finder.castView(view, R.id.plv_report, "field 'mRefreshLV'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the four fields bind set, so the activity holds no view references
        // afterwards.
        target.iv_title_left = null;
        target.tv_title_center = null;
        target.tv_title_right = null;
        target.mRefreshLV = null;
    }
}
