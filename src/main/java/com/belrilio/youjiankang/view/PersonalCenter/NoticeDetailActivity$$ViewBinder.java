/*
 * Looks up each view that the notice detail screen needs in the given source by resource id, and
 * stores it in the matching field of the target, cast to that field's type. unbind sets the same
 * seven fields back to null. findRequiredView fails with the quoted field description when a view
 * is absent, so every listed id must exist in the bound layout.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class NoticeDetailActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.PersonalCenter.NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds a view and then casts it to the declared type of the target field,
     * so a layout view of another type fails here rather than later when it is used.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.tv_date_content, "field 'tv_date_content'");
        target.tv_date_content = finder.castView(view, R.id.tv_date_content, "field 'tv_date_content'");
        view = finder.findRequiredView(source, R.id.btn_response, "field 'btn_response'");
        target.btn_response = finder.castView(view, R.id.btn_response, "field 'btn_response'");
    }

    /**
     * Nulls exactly the references that bind set, so the activity holds no views after unbinding.
     */
    @Override public void unbind(T target) {
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_date = null;
        target.tv_date_content = null;
        target.btn_response = null;
    }
}
