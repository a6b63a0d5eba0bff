/*
 * When ButterKnife.bind is called on a ContentViewHolder, fills its title text and scroll-content
 * view from a content row. Each lookup is required, so a missing id fails with the quoted field
 * name. unbind nulls both fields so the holder drops its references to the row's views.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportTrendAdapter$ContentViewHolder$$ViewBinder <T extends ReportTrendAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_item_title, "field 'tvItemTitle'");
        target.tvItemTitle = finder.castView(view, R.id.tv_item_title, "field 'tvItemTitle'");
        view = (View) finder.findRequiredView(source, R.id.item_scroll_content, "field 'itemScrollContent'");
        target.itemScrollContent = finder.castView(view, R.id.item_scroll_content, "field 'itemScrollContent'");
    }

    @Override
    public void unbind(T target) {
        target.tvItemTitle = null;
        target.itemScrollContent = null;
    }
}
