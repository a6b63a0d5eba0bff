/*
 * Fills DividerViewHolder's empty scroll view from a divider row when ButterKnife binds it; a
 * missing id fails with an error naming itemScrollEmpty, and unbind nulls the field again.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ReportTrendAdapter$DividerViewHolder$$ViewBinder <T extends ReportTrendAdapter.DividerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_scroll_empty, "field 'itemScrollEmpty'");
        target.itemScrollEmpty = finder.castView(view, R.id.item_scroll_empty, "field 'itemScrollEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.itemScrollEmpty = null;
    }
}
