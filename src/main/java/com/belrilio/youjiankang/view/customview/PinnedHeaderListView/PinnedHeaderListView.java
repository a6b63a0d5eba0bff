/*
 * Keeps the header of the current section drawn over the rows. After the rows are drawn,
 * dispatchDraw asks the SectionedBaseAdapter for the header view of the first visible row's
 * section. It measures and lays out that header at the origin, then draws it through a translated
 * canvas at the top padding edge. When the next section's header row comes within one header
 * height of the top, the drawn header is shifted up by the overlap. mHeader is passed back as
 * convertView so the adapter can reuse it.
 */
package com.belrilio.youjiankang.view.customview.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the section at its top drawn over
 * the rows; the next section's header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    private View mHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter listAdapter = getAdapter();
        if (!(listAdapter instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
        int first = getFirstVisiblePosition();
        // The real header row is at the top already.
        if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        mHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), mHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // A positive fixed height in the header's layout params is honoured; otherwise the header
        // takes its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int headerHeight = mHeader.getMeasuredHeight();
        // Laid out at the origin; the canvas translation below sets where it appears.
        mHeader.layout(0, 0, width, headerHeight);

        int offset = 0;
        // Starts at child 1 because child 0 belongs to the section being pinned, and stops at the
        // first header row found.
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < headerHeight) {
                    // Example: header 40 high, next header row 25 below the padding edge, gives
                    // offset -15, so only the lower 25 px of the pinned header show.
                    offset = top - headerHeight;
                }
                break;
            }
        }
        int saveCount = canvas.save();
        // Clipping to the padded area keeps a pushed-up header from drawing into the top padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
