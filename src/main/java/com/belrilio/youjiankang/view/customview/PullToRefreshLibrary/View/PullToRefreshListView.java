/*
 * Provides a ListView as the pulled content of PullToRefreshBase and reports from its scroll
 * position whether its top or bottom edge is reached. It also forwards adapter, empty view and
 * listener setup to the inner list.
 */
package com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. Pull from the top refreshes; in Mode.BOTH pulling past the last row
 * loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (divider, selector...) are meant for the list; it gets its own id so
        // it does not share this layout's id.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // With no rows laid out, the list cannot scroll, so it counts as being at its top.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first row must be the first item and must not be scrolled above the top padding; a
        // partly hidden first row blocks the pull.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        // An empty list also counts as being at its end.
        if (listView.getChildCount() == 0 || count == 0) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        if (last < count - 1) {
            return false;
        }
        // Child indexes count from the first visible row: with first 10, last 15 and 16 items, the
        // last row is child 5.
        View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
        // The last row must end inside the bottom padding, so a partly hidden last row blocks the
        // pull.
        return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The empty view is moved into the list's frame, so it can be pulled as well.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            // A view that still has a parent cannot be added to another one, so it is taken out of
            // its old parent first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            emptyView.setClickable(true);
            getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Passing null only clears the list's empty view, without touching the wrapper.
        getRefreshableView().setEmptyView(emptyView);
    }

    public View getEmptyView() {
        return getRefreshableView().getEmptyView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
