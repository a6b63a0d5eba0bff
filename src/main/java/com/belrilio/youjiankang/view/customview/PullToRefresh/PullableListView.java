package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView content of a PullToRefreshLayout, pullable both ways, with a lock
 * that stops the list from taking touch moves (for example while a pager in its header is dragged).
 */
public class PullableListView extends ListView implements Pullable {

    private boolean mLocked;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock() {
        mLocked = true;
    }

    public void unLock() {
        mLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canPullDown() {
        return !mLocked && PullToRefreshLayout.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return !mLocked && PullToRefreshLayout.isAtBottom(this);
    }
}
