/*
 * Draws a copy of a group row pinned over the top of the list. After the rows are drawn,
 * dispatchDraw has configureHeaderView fill, measure and lay out the header for the group of the
 * first visible row, then draws it over the rows. The adapter's header state decides whether the
 * header shows and whether it follows the bottom of the first row upward. dispatchTouchEvent
 * claims gestures that start on the drawn header; a release inside it calls clickHeaderGroup,
 * which clicks the group and reports its new state to the adapter. Touch handling reads
 * mHeaderVisible and mHeaderGroup, which drawing sets, so touches match the last frame drawn.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws a copy of the current group's row (the header view) pinned at its
 * top. The adapter, a HeaderAdapter, says per row whether the pinned header is gone (0), shown
 * (1) or pushed up by the next group (2), and fills the header in configureHeader. Tapping the
 * pinned header clicks its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /**
     * getHeaderState must return 0, 1 or 2, and configureHeader fills the header for the given
     * row. This view stores a click status through setGroupClickStatus but never reads it back.
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private static final int HEADER_GONE = 0;
    private static final int HEADER_VISIBLE = 1;
    private static final int HEADER_PUSHED_UP = 2;

    private View mHeaderView;
    private HeaderAdapter mAdapter;
    private boolean mHeaderVisible;
    /**
     * -1 until a header has been laid out; afterwards it is the group of the last header
     * configured.
     */
    private int mHeaderGroup = -1;
    /**
     * Set on a DOWN inside the visible header and kept until UP or CANCEL. While set, no event of
     * the gesture reaches the list.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Asks for a new layout and draw, so the header appears on the next pass.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Adapters that are not HeaderAdapters leave this null, so configureHeaderView returns
        // early and no header is drawn.
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the header covers them.
        super.dispatchDraw(canvas);
        configureHeaderView();
        if (mHeaderVisible) {
            // The header is not a child of the list. drawChild draws it at the bounds set in
            // configureHeaderView.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Fills and places the header for the first visible row.
     */
    private void configureHeaderView() {
        // Cleared first, so every early return below hides the header and makes touches ignore it.
        mHeaderVisible = false;
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            return;
        }
        // Converts the first visible flat position into group and child. The child index is -1
        // when that row is a group row.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // The NULL type covers list header or footer views, which belong to no group.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0) {
            return;
        }
        int state = mAdapter.getHeaderState(group, child);
        if (state == HEADER_GONE) {
            return;
        }
        mAdapter.configureHeader(mHeaderView, group, child);
        // Width matches the list's content width exactly; the height is unconstrained, so the
        // header takes its natural height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mHeaderView.getMeasuredHeight();
        int top = getPaddingTop();
        // Pushed up: with header height 50 and top padding 0, a first row ending at 30 gives top
        // -20, so the header slides out with that row. A row ending at 50 or lower leaves it at
        // the top.
        if (state == HEADER_PUSHED_UP) {
            int bottom = getChildAt(0).getBottom();
            if (bottom < top + height) {
                top = bottom - height;
            }
        }
        mHeaderView.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        mHeaderGroup = group;
        // Only states 1 and 2 show the header; any other value returned by the adapter keeps it
        // hidden.
        mHeaderVisible = state == HEADER_VISIBLE || state == HEADER_PUSHED_UP;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The mask drops the pointer-index bits, so multi-touch actions compare correctly.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Decided only on DOWN, so a whole gesture goes either to the header or to the list.
            mHeaderTouched = mHeaderVisible && inHeader(ev);
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHeaderTouched = false;
            // The click needs the release to also fall inside a header that is still shown.
            if (action == MotionEvent.ACTION_UP && mHeaderVisible && inHeader(ev)) {
                clickHeaderGroup();
            }
        }
        // Header gestures are consumed even when no click results.
        return true;
    }

    private boolean inHeader(MotionEvent ev) {
        // The header was laid out in the list's own coordinates, so its bounds compare directly
        // with the event's x and y.
        return ev.getX() >= mHeaderView.getLeft() && ev.getX() <= mHeaderView.getRight()
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
    }

    /**
     * Clicks the group of the pinned header as if its row was tapped (the group click listener
     * runs, or the group toggles) and records the group's new state in the adapter.
     */
    private void clickHeaderGroup() {
        int group = mHeaderGroup;
        // performItemClick needs the group row's flat position; the header view stands in as the
        // clicked view.
        int flatPosition = getFlatListPosition(getPackedPositionForGroup(group));
        performItemClick(mHeaderView, flatPosition, getExpandableListAdapter().getGroupId(group));
        // Read after the click has toggled the group: 1 if it is now expanded, 0 if collapsed.
        mAdapter.setGroupClickStatus(group, isGroupExpanded(group) ? 1 : 0);
        invalidate();
    }
}
