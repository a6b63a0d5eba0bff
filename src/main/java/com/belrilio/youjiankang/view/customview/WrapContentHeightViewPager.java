package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager as tall as one page: the page set by wrapContent(position), or the tallest page while
 * that page has not been laid out yet. Inside a vertically scrolling parent (setNestedpParent) it
 * keeps horizontal swipes from that parent.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private ViewGroup mNestedParent;
    private int mWrapPosition;
    private boolean mWrappedPage;
    private float mDownX, mDownY;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    /**
     * Makes the pager as tall as the page at position.
     */
    public void wrapContent(int position) {
        mWrapPosition = position;
        requestLayout();
    }

    /**
     * The laid-out page at position, found from its left edge: page n starts n pager widths (plus
     * page margins) from the start.
     */
    private View findPage(int position) {
        int step = getWidth() + getPageMargin();
        if (step <= 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor || !ViewCompat.isLaidOut(child)) {
                continue;
            }
            if (Math.round((child.getLeft() - getPaddingLeft()) / (float) step) == position) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = findPage(mWrapPosition);
        mWrappedPage = page != null;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((page != null && child != page) || ((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measured before the wrapped page had a place: measure again now that it has one.
        if (!mWrappedPage && findPage(mWrapPosition) != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                        mNestedParent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
