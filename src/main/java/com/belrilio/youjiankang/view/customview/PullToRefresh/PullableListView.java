package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView content of a PullToRefreshLayout, with switches for both pull directions and a lock
 * that stops the list from taking touch moves (for example while a pager in its header is dragged).
 */
public class PullableListView extends ListView implements Pullable {

    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private boolean mLocked;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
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
        return mCanPullDown && !mLocked && PullToRefreshLayout.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return mCanPullUp && !mLocked && PullToRefreshLayout.isAtBottom(this);
    }
}
