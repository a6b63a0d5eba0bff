/*
 * Generated ButterKnife binder that wires the views of ReportAnalysisDetailActivity into its
 * annotated fields and clears them again. bind looks up each id in the source through the finder,
 * casts it to the field's declared type and assigns it on the target. unbind nulls the same six
 * fields. ButterKnife.bind on the activity must run before any code that touches these fields.
 */
package com.belrilio.youjiankang.view.Report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.PullToRefresh.CommentLoadMoreListView;
import com.belrilio.youjiankang.view.customview.PullToRefresh.PullToRefreshLayout;

public class ReportAnalysisDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.Report.ReportAnalysisDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required, so a layout missing one of these ids fails here with an error naming
     * the field, rather than leaving a null to surface later.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.<ImageView>castView(view, R.id.iv_title_left, "field 'iv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.<TextView>castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right'");
        target.tv_title_right = finder.<TextView>castView(view, R.id.tv_title_right, "field 'tv_title_right'");
        view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
        target.lv_comment = finder.<CommentLoadMoreListView>castView(view, R.id.lv_comment, "field 'lv_comment'");
        view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
        target.et_comment = finder.<EditText>castView(view, R.id.et_comment, "field 'et_comment'");
        view = finder.findRequiredView(source, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
        target.pull_to_refresh_layout = finder.<PullToRefreshLayout>castView(view, R.id.pull_to_refresh_layout, "field 'pull_to_refresh_layout'");
    }

    /**
     * Nulls exactly the fields that bind set, so the target stops holding references to views from
     * a discarded layout.
     */
    @Override public void unbind(T target) {
        target.iv_title_left = null;
        target.tv_title_center = null;
        target.tv_title_right = null;
        target.lv_comment = null;
        target.et_comment = null;
        target.pull_to_refresh_layout = null;
    }
}
