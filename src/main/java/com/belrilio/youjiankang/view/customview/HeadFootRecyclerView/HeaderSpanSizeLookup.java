package com.belrilio.youjiankang.view.customview.HeadFootRecyclerView;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives the header rows of a HeaderAndFooterRecyclerViewAdapter the whole width of a grid.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderAndFooterRecyclerViewAdapter mAdapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        mAdapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return mAdapter.isHeader(position) ? mSpanSize : 1;
    }
}
