/*
 * Shows its content scrolled by its own scroll offset, with the header laid out above the top edge
 * and the footer below the bottom. A negative scrollY reveals the header and a positive one the
 * footer. checkStartDrag decides on the first qualifying move whether a pull down or up starts,
 * from the Pullable child's canPullDown and canPullUp. pull scrolls by half the finger travel and
 * switches to a release state once one label height is reached. release then either enters
 * REFRESHING or LOADING, keeping the label in view and calling the listener, or resets. mState
 * gates it all: drags start only from INIT, and the finish methods only act from REFRESHING or
 * LOADING, with reset running a second later.
 */
package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Container for a pullable list (PullableListView, ReportPullableListView,
 * CommentLoadMoreListView). Pulling the list down at its top shows a refresh header and calls
 * onRefresh; pulling it up at its bottom shows a load-more footer and calls onLoadMore. The
 * caller ends them with refreshFinish / loadmoreFinish (0 success, anything else failure).
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The content moves half the finger travel: a 240 px drag scrolls 120 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * INIT is the only state from which a drag can start.
     */
    private static final int INIT = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    private static final int RELEASE_TO_LOAD = 4;
    private static final int LOADING = 5;
    private static final int DONE = 6;

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 60dp in pixels: the height of each label and the pull distance needed to trigger.
     */
    private final int mSize;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private int mState = INIT;
    private boolean mDragging;
    private boolean mPullingDown;
    /**
     * mDownY is where the drag was claimed; pull offsets are measured from it, not from the DOWN
     * point.
     */
    private float mLastX, mLastY, mDownY;

    /**
     * One instance serves both finish methods and returns the layout to INIT.
     */
    private final Runnable mResetTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mSize));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mSize));
        // Sets the idle labels and the zero scroll before any touch.
        reset();
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: shows the result for a second, then hides the header.
     */
    public void refreshFinish(int refreshResult) {
        if (mState != REFRESHING) {
            return;
        }
        mState = DONE;
        // 0 means success; any other code shows the failure text.
        mHeader.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        // The layout stays in DONE for 1000 ms, and no new drag can start during that time.
        postDelayed(mResetTask, 1000);
    }

    /**
     * Ends a load-more: shows the result for a second, then hides the footer.
     */
    public void loadmoreFinish(int refreshResult) {
        if (mState != LOADING) {
            return;
        }
        mState = DONE;
        mFooter.setText(refreshResult == 0 ? "加载成功" : "加载失败");
        postDelayed(mResetTask, 1000);
    }

    private void reset() {
        mState = INIT;
        mDragging = false;
        // Scroll 0 hides both labels outside the visible area.
        scrollTo(0, 0);
        mHeader.setText("下拉刷新");
        mFooter.setText("上拉加载更多");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The super pass lays out every child, including both labels; they are then moved outside
        // the bounds.
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        // Header just above the visible area, footer just below it; scrolling shows them.
        mHeader.layout(0, -mSize, width, 0);
        mFooter.layout(0, height, width, height + mSize);
    }

    private Pullable findPullable() {
        // Returns the first Pullable child in child order; the two label TextViews are not
        // Pullable.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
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
                // Checked on each move until a drag starts. The true return then takes the gesture
                // from the list, which gets a CANCEL.
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no child took the DOWN, the gesture arrives here directly, so a drag may
                // also start here.
                if (mDragging) {
                    pull(ev.getY());
                } else {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release runs only for a drag that actually started; a plain tap changes nothing.
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void checkStartDrag(MotionEvent ev) {
        Pullable pullable = findPullable();
        // A pull, refresh, load or result display in progress blocks a new drag.
        if (mState != INIT || pullable == null) {
            return;
        }
        boolean canDown = pullable.canPullDown();
        boolean canUp = pullable.canPullUp();
        if (!canDown && !canUp) {
            // While the list is at neither edge, the reference point follows the finger. A pull
            // therefore needs a full slop of travel after the list reaches its edge.
            mLastX = ev.getX();
            mLastY = ev.getY();
            return;
        }
        float dy = ev.getY() - mLastY;
        float dx = Math.abs(ev.getX() - mLastX);
        // Starts only when vertical travel exceeds the slop and is larger than horizontal travel.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            if (dy > 0 && canDown) {
                mPullingDown = true;
            } else if (dy < 0 && canUp) {
                mPullingDown = false;
            } else {
                // Travel toward a direction the list can't pull in starts nothing, and the
                // reference point is kept.
                return;
            }
            // Later offsets are measured from here, so the slop distance doesn't count toward the
            // pull.
            mDownY = ev.getY();
            mDragging = true;
            mState = PULLING;
        }
    }

    private void pull(float y) {
        float offset = (y - mDownY) / FRICTION;
        // Travel back past the start clamps to 0, so a pull down never reveals the footer and a
        // pull up never reveals the header.
        offset = mPullingDown ? Math.max(0, offset) : Math.min(0, offset);
        // The offset is also limited to the layout's own height.
        offset = Math.max(-getHeight(), Math.min(getHeight(), offset));
        // Negative scroll for a pull down reveals the header: an offset of 100 gives scrollY -100.
        scrollTo(0, -Math.round(offset));
        if (mPullingDown) {
            // At density 3, mSize is 180 px, so the header switches to release text after 360 px
            // of finger travel.
            mState = offset >= mSize ? RELEASE_TO_REFRESH : PULLING;
            mHeader.setText(mState == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        } else {
            mState = -offset >= mSize ? RELEASE_TO_LOAD : PULLING;
            mFooter.setText(mState == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        if (mState == RELEASE_TO_REFRESH) {
            mState = REFRESHING;
            // Holds the header fully in view while refreshing.
            scrollTo(0, -mSize);
            mHeader.setText("正在刷新...");
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else if (mState == RELEASE_TO_LOAD) {
            mState = LOADING;
            scrollTo(0, mSize);
            mFooter.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        } else {
            // Released short of the threshold: back to INIT with both labels hidden.
            reset();
        }
    }

    /**
     * True when the list shows its first row from its top (or has no rows).
     */
    static boolean isAtTop(AbsListView list) {
        if (list.getChildCount() == 0) {
            return true;
        }
        // The first row must be position 0 and its top at or below the top padding.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /**
     * True when the list shows its last row down to its bottom (or has no rows).
     */
    static boolean isAtBottom(AbsListView list) {
        int count = list.getCount();
        if (list.getChildCount() == 0 || count == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        // Child index is the adapter position minus the first visible position.
        View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        // The last row's bottom must lie within the bottom padding edge.
        return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
