/*
 * A ViewPager that moves to the next page on a timer. One self-reposting Runnable does each turn
 * and schedules the next after mInterval. The private scroller is swapped by reflection so
 * automatic turns can be slowed or sped up. A touch that lands while auto-scroll runs stops it,
 * and lifting the finger restarts it with a full interval.
 */
package com.belrilio.youjiankang.view.customview.AutoScrollViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page on its own every interval. With cycle on it goes back to
 * the first page after the last one. A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private int mInterval = 1500;
    private boolean mCycle;
    private boolean mAutoScroll;
    private boolean mResumeAfterTouch;
    private double mDurationFactor = 1.0;
    private DurationScroller mScroller;

    /**
     * Each run turns a page and posts itself again, so it keeps firing until stopAutoScroll
     * removes it.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /**
     * ViewPager has no setter for its page scroller, so the field is replaced to be able to stretch
     * the duration of the automatic page turns.
     */
    private void setScroller() {
        try {
            // The scroller is built with ViewPager's own static interpolator, so the easing curve
            // matches normal swipes. If the reflection fails, mScroller stays null and turns use
            // the default duration.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            mScroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps a second start from leaving two tasks posted at once.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    /**
     * Starts turning pages every delayTimeInMills.
     */
    public void startAutoScroll(int delayTimeInMills) {
        mInterval = delayTimeInMills;
        startAutoScroll();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScrollTask);
    }

    public boolean isAutoScroll() {
        return mAutoScroll;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    /**
     * Multiplies the duration of the automatic page-turn animation.
     */
    public void setAutoScrollDurationFactor(double factor) {
        mDurationFactor = factor;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nowhere to turn.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Past the last page it either stops moving, while the timer keeps running, or wraps to
        // page 0 when cycling.
        if (next >= adapter.getCount()) {
            if (!mCycle) {
                return;
            }
            next = 0;
        }
        if (mScroller != null) {
            // The factor only stretches the scroll that setCurrentItem starts; resetting it
            // afterwards keeps user swipes at normal speed. With factor 2, a 600 ms turn takes
            // 1200 ms.
            mScroller.factor = mDurationFactor;
        }
        setCurrentItem(next, true);
        if (mScroller != null) {
            mScroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // mResumeAfterTouch is only set when auto-scroll was on at the touch, so lifting a finger
        // never starts scrolling that was stopped on purpose.
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mResumeAfterTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mResumeAfterTouch) {
            mResumeAfterTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Only the duration is scaled; distances and start positions pass through unchanged.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
