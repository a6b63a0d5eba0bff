/*
 * Sizes and draws its dots from the page count of the ViewPager given to setViewPager, read afresh
 * through getCount each time. As the pager's page listener, it moves the filled dot in
 * onPageSelected. A data observer on the pager's adapter re-measures the view when the page count
 * changes. Before setViewPager is called, or while the pager has no adapter, the count is 0 and
 * nothing is drawn.
 */
package com.belrilio.youjiankang.view.customview.PageIndicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp, which is a radius of 6 pixels at density 2.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        // Dots for other pages are half-transparent white (alpha 0x88); the current page's dot is
        // opaque white.
        mPaintPage.setColor(0x88FFFFFF);
        mPaintCurrent.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        if (viewPager.getAdapter() != null) {
            // Only an adapter already set at this call is observed; an adapter set on the pager
            // later is not.
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A new page count changes the width, so the view needs requestLayout as well
                    // as a redraw.
                    requestLayout();
                    invalidate();
                }
            });
        }
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example with 5 pages and radius 6: 5 dots of 12 plus 4 gaps of 12 make 108, plus 1 to
        // cover truncation, so 109 pixels before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 radii wide with 2 radii between them, centred in the view.
        float step = 4 * mRadius;
        float total = count * 2 * mRadius + (count - 1) * 2 * mRadius;
        // Example: a 109-pixel width with no padding and a total of 108 leaves left at 0.5, so the
        // dot centres fall at 6.5, 30.5, 54.5 and so on.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + mRadius + i * step, cy, mRadius, i == mCurrentPage ? mPaintCurrent : mPaintPage);
        }
    }

    /**
     * Left empty, so the filled dot jumps when a page is selected instead of following the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0 to count - 1 leaves no dot filled.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
