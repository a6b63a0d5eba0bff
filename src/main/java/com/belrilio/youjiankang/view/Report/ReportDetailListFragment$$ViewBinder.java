/*
 * Generated ButterKnife binder that assigns the fragment's required ListView from the inflated
 * root view in bind, fails if the id is missing, and clears the field in unbind.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportDetailListFragment$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportDetailListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_reportdetail, "field 'lv_reportdetail'");
        target.lv_reportdetail = finder.<ListView>castView(view, R.id.lv_reportdetail, "field 'lv_reportdetail'");
    }

    @Override public void unbind(T target) {
        target.lv_reportdetail = null;
    }
}
