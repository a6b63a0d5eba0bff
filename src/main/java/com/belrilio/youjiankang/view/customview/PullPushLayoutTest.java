/*
 * Resizes its first child, by changing its layout-param height, as a vertical drag moves.
 * onInterceptTouchEvent watches a gesture and claims it once vertical travel passes touch slop and
 * exceeds horizontal travel. onTouchEvent then applies each move's change in y to the header
 * height and informs the listener. The height from the first layout is the reference for the alpha
 * and for the snap back on release. Both touch methods share mLastY, so each move is measured from
 * the previous event handled.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that a vertical drag shrinks (drag up) or grows
 * back (drag down, also past its original height while the finger is down). Dragging only starts
 * when the content below it is scrolled to its top. The listener gets the header height on every
 * move, an alpha (0 with the full header, 255 with none) and onReset when a header pulled past its
 * original height snaps back.
 */
public class PullPushLayoutTest extends LinearLayout {

    public interface OnTouchEventMoveListener {
        void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight);

        void onSlideDown(int mOriginalHeaderHeight, int mHeaderHeight);

        void onSlide(int alpha);

        void onReset();
    }

    /**
     * Pixels a move must exceed before it counts as a drag.
     */
    private final int mTouchSlop;
    private OnTouchEventMoveListener mListener;
    /**
     * 0 until a layout finds a first child; while 0 no drag starts and moves do nothing.
     */
    private int mOriginalHeaderHeight;
    private int mHeaderHeight;
    private boolean mDragging;
    /**
     * Last touch point; mLastX is only used for the horizontal check before a drag starts.
     */
    private float mLastX, mLastY;

    public PullPushLayoutTest(Context context) {
        this(context, null);
    }

    public PullPushLayoutTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchEventMoveListener(OnTouchEventMoveListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taken once, so later layouts of a resized header don't change it. If the first layout
        // gives height 0, the next layout tries again.
        if (mOriginalHeaderHeight == 0 && getChildCount() > 0) {
            mOriginalHeaderHeight = getChildAt(0).getHeight();
            mHeaderHeight = mOriginalHeaderHeight;
        }
    }

    private boolean contentAtTop() {
        // Direction -1 asks whether the content can still scroll up toward its start. A layout
        // without a second child counts as at the top.
        return getChildCount() < 2 || !ViewCompat.canScrollVertically(getChildAt(1), -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // Until the drag is claimed, dy is measured from the DOWN point.
                if (mOriginalHeaderHeight > 0 && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mLastX)) {
                    // Up while the header can still shrink; down while the content is at its top.
                    if ((dy < 0 && mHeaderHeight > 0) || (dy > 0 && contentAtTop())) {
                        mDragging = true;
                        // Restarting from here makes the first move handled by onTouchEvent
                        // exclude the slop distance.
                        mLastY = ev.getY();
                    }
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Consuming DOWN keeps the gesture coming here when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mOriginalHeaderHeight == 0) {
                    break;
                }
                int dy = (int) (ev.getY() - mLastY);
                mLastY = ev.getY();
                if (dy == 0) {
                    break;
                }
                // Clamped at 0 but not capped above, so a downward pull can grow the header past
                // its original height.
                setHeaderHeight(Math.max(0, mHeaderHeight + dy));
                if (mListener != null) {
                    if (dy < 0) {
                        mListener.onSlideUp(mOriginalHeaderHeight, mHeaderHeight);
                    } else {
                        mListener.onSlideDown(mOriginalHeaderHeight, mHeaderHeight);
                    }
                    // Overshoot counts as no collapse. Example: original 200, height 150 gives
                    // collapsed 50 and alpha 255*50/200 = 63; any height of 200 or more gives 0.
                    int collapsed = mOriginalHeaderHeight - Math.min(mHeaderHeight, mOriginalHeaderHeight);
                    mListener.onSlide(255 * collapsed / mOriginalHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only a header pulled past its original height snaps back; a shrunken one stays
                // as it is.
                if (mHeaderHeight > mOriginalHeaderHeight) {
                    setHeaderHeight(mOriginalHeaderHeight);
                    if (mListener != null) {
                        mListener.onReset();
                    }
                }
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        mHeaderHeight = height;
        View header = getChildAt(0);
        // The cast holds because children of this LinearLayout carry LinearLayout params.
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
