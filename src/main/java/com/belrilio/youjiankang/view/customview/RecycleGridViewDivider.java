package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap between the cells of a RecyclerView grid, its size read from a dimension resource: the gap
 * is split between neighbouring cells of a row and put under every cell. Cells spanning the whole
 * row (headers) get none.
 */
public class RecycleGridViewDivider extends RecyclerView.ItemDecoration {

    private final int mSize;

    public RecycleGridViewDivider(Context context, int dimenResId) {
        mSize = context.getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, mSize);
            return;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = params.getSpanIndex();
        outRect.set(column * mSize / spanCount, 0, mSize - (column + 1) * mSize / spanCount, mSize);
    }
}
