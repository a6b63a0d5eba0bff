/*
 * Fills TitleViewHolder's title text and empty scroll view from a title row when ButterKnife binds
 * it. Each lookup is required, so a missing id fails with the quoted field name. unbind nulls both
 * fields so the holder no longer references the row's views.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportTrendAdapter$TitleViewHolder$$ViewBinder <T extends ReportTrendAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_item_title, "field 'tvItemTitle'");
        target.tvItemTitle = finder.castView(view, R.id.tv_item_title, "field 'tvItemTitle'");
        view = (View) finder.findRequiredView(source, R.id.item_scroll_empty, "field 'itemScrollEmpty'");
        target.itemScrollEmpty = finder.castView(view, R.id.item_scroll_empty, "field 'itemScrollEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.tvItemTitle = null;
        target.itemScrollEmpty = null;
    }
}
