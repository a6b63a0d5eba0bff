/*
 * Turns touch events into scroll-state calls by means of a polling Runnable. ACTION_MOVE cancels
 * any pending check, and lifting the finger starts a chain of checks that compares successive
 * scroll positions. mLastScrollX holds the previous sample between checks, and Integer.MIN_VALUE
 * means there is none. setHandler must be called before the first touch, because onTouchEvent
 * posts to that Handler.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll state: onMoving while the finger drags it, onFling
 * while it keeps moving after the finger is lifted, onStop(scrollX) once it has come to rest. The
 * stop is found by checking the scroll position on the given Handler every 50 ms.
 */
public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onStop(int scrollX);

        void onMoving();

        void onFling();
    }

    private static final int CHECK_INTERVAL = 50;

    private Handler mHandler;
    private ScrollViewListener mListener;
    private int mLastScrollX = Integer.MIN_VALUE;

    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            // Trace after a lift at x 300: the first check stores 300 without a call, the next
            // finds 340 and calls onFling, and the next finds 340 again and calls onStop(340).
            // With no fling, the second check reports the stop, at least 50 ms after the lift.
            int scrollX = getScrollX();
            if (scrollX == mLastScrollX) {
                // Reset so the next chain starts without a previous sample.
                mLastScrollX = Integer.MIN_VALUE;
                if (mListener != null) {
                    mListener.onStop(scrollX);
                }
                return;
            }
            if (mLastScrollX != Integer.MIN_VALUE && mListener != null) {
                mListener.onFling();
            }
            mLastScrollX = scrollX;
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public HorizontalScrollViewWithListener(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A drag ends any chain left from an earlier lift, so no onStop arrives mid-drag.
                mHandler.removeCallbacks(mScrollCheck);
                mLastScrollX = Integer.MIN_VALUE;
                if (mListener != null) {
                    mListener.onMoving();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed before posting so only one chain runs at a time.
                mHandler.removeCallbacks(mScrollCheck);
                mHandler.post(mScrollCheck);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
