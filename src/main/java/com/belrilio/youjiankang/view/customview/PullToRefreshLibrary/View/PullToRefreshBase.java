/*
 * Wraps a content view T in a LinearLayout, between a loading header and a loading footer that sit
 * just outside the visible area, and turns edge pulls on the content into scrolling of this
 * layout. onInterceptTouchEvent watches moves until checkStartDrag sees a pull at an edge the
 * subclass reports ready, then takes the gesture. onTouchEvent feeds each move to pullEvent, which
 * scrolls by a damped distance and moves mState through RESET, PULL and RELEASE. Lifting the
 * finger past the release threshold enters REFRESHING, calls the listener and holds the header or
 * footer open until onRefreshComplete resets everything.
 */
package com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Layout holding a refreshable view T with a loading header before it and a loading footer after
 * it. Both sit outside the visible area; pulling the content at its start (or end, in Mode.BOTH)
 * scrolls this layout to show them, and releasing past their size starts the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED makes both touch handlers return false at once; the end edge is only checked in
     * BOTH.
     */
    public enum Mode {
        /**
         * No pulling at all.
         */
        DISABLED,
        /**
         * Pull from the start (top, or left for horizontal views) only.
         */
        PULL_FROM_START,
        /**
         * Pull from the start and from the end.
         */
        BOTH
    }

    /**
     * One callback for both directions, used when the caller does not care which edge was pulled.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The callback picked follows mPullFromStart at the moment refreshing starts.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The layout moves half the finger distance: a 100 px pull scrolls 50 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * A gesture moves through RESET, PULL, RELEASE and REFRESHING, and onRefreshComplete returns
     * the state to RESET.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final boolean mVertical;
    /**
     * 60dp in pixels, used both as the header and footer thickness and as the scroll distance that
     * arms a release.
     */
    private final int mLoadingSize;
    private final int mTouchSlop;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    T mRefreshableView;

    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    /**
     * Chosen when a drag starts; it picks the header or footer in setState and the sign of the
     * scroll, and is kept after a reset.
     */
    private boolean mPullFromStart = true;
    private boolean mIsBeingDragged;
    /**
     * "along" is the coordinate on the pull axis (y when vertical, x otherwise) and "opposite" is
     * the other one.
     */
    private float mInitialMotion, mLastMotion, mLastOpposite;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isVertical and createRefreshableView run inside this super constructor, before any
        // subclass field initializer, so implementations must not depend on subclass fields.
        mVertical = isVertical();
        setOrientation(mVertical ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, at a density of 3 this is 180 px, so a pull needs 360 px of finger travel
        // to reach RELEASE.
        mLoadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mHeaderLayout = new LoadingLayout(context, mVertical, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, mVertical, "上拉加载更多", "松开加载更多", "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The header and footer get a negative margin of their own size, so the wrapper fills
        // this layout exactly and they lie just outside it until this layout is scrolled.
        LayoutParams headerParams, footerParams, wrapperParams;
        if (mVertical) {
            headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize);
            footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize);
            // Size 0 with weight 1 lets the wrapper take all the space the header and footer
            // margins leave.
            wrapperParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            headerParams.topMargin = -mLoadingSize;
            footerParams.bottomMargin = -mLoadingSize;
        } else {
            headerParams = new LayoutParams(mLoadingSize, LayoutParams.MATCH_PARENT);
            footerParams = new LayoutParams(mLoadingSize, LayoutParams.MATCH_PARENT);
            wrapperParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            headerParams.leftMargin = -mLoadingSize;
            footerParams.rightMargin = -mLoadingSize;
        }
        addView(mHeaderLayout, headerParams);
        addView(mRefreshableViewWrapper, wrapperParams);
        addView(mFooterLayout, footerParams);
    }

    /**
     * Creates the view that is pulled. Called from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True for views pulled up/down, false for views pulled left/right.
     */
    protected abstract boolean isVertical();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * Sets the texts of both the header and the footer.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        // A new proxy is made on each call; each setter writes the same text to both the header
        // and the footer.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(String pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(String refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(String releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /**
     * Does nothing unless refreshing; otherwise the reset scrolls back to 0 and restores the pull
     * labels.
     */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(STATE_RESET);
        }
    }

    /**
     * Setting one kind of listener clears the other, so setState never has both to call.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        // While refreshing every touch is kept from the content.
        if (isRefreshing()) {
            // Intercepting sends ACTION_CANCEL to the content, and later events reach
            // onTouchEvent, which swallows them until the refresh ends.
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The end of a gesture always clears the drag flag, whoever handled it.
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is routed to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        // The down event records the start point but returns false, so the content still receives
        // it and can scroll or click.
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotion = along(event);
            mLastOpposite = across(event);
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkStartDrag(event);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        // ACTION_DOWN reaches here only when no child consumed it, for example over empty space.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down only at a ready edge keeps later moves coming here; otherwise
                // the event goes back to the parent.
                if (isReadyForPull()) {
                    mLastMotion = along(event);
                    mLastOpposite = across(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotion = along(event);
                    pullEvent();
                } else {
                    checkStartDrag(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Releasing while armed starts refreshing; releasing earlier snaps back to
                    // RESET.
                    setState(mState == STATE_RELEASE ? STATE_REFRESHING : STATE_RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    private float along(MotionEvent event) {
        return mVertical ? event.getY() : event.getX();
    }

    private float across(MotionEvent event) {
        return mVertical ? event.getX() : event.getY();
    }

    private boolean isReadyForPull() {
        // The end edge counts only in Mode.BOTH.
        return isReadyForPullStart() || (mMode == Mode.BOTH && isReadyForPullEnd());
    }

    /**
     * Starts a drag once the finger moved past the touch slop along the pull direction, at an
     * edge of the content that the mode allows.
     */
    private void checkStartDrag(MotionEvent event) {
        float position = along(event);
        if (!isReadyForPull()) {
            // Away from an edge the baseline follows the finger, so when a list reaches its top
            // mid-gesture, the slop is measured from that point on.
            mLastMotion = position;
            mLastOpposite = across(event);
            return;
        }
        float diff = position - mLastMotion;
        float oppositeDiff = Math.abs(across(event) - mLastOpposite);
        // A drag needs the slop and more travel along the axis than across it: with a slop of 24,
        // a move of 30 along and 10 across starts one, but 30 along and 40 across does not.
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > oppositeDiff) {
            if (diff > 0 && isReadyForPullStart()) {
                mPullFromStart = true;
            } else if (diff < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
                mPullFromStart = false;
            } else {
                // The direction has to match a ready edge; otherwise no drag starts and the
                // baseline stays, so the next move is measured again from it.
                return;
            }
            // The baseline is reset to the current point, so the slop distance is not added to the
            // pull.
            mInitialMotion = mLastMotion = position;
            mIsBeingDragged = true;
        }
    }

    private void pullEvent() {
        // Example pulling from the start: with initial 200 and last 300, distance is -100, which
        // gives value -50 and scrolls the header 50 px into view. Pulling from the end uses the
        // positive side, so moving the finger the wrong way clamps to 0.
        float distance = mInitialMotion - mLastMotion;
        int value = Math.round((mPullFromStart ? Math.min(distance, 0) : Math.max(distance, 0)) / FRICTION);
        // The scroll is capped at half the layout size, so a header never slides past the middle.
        int max = Math.round((mVertical ? getHeight() : getWidth()) / FRICTION);
        value = Math.max(-max, Math.min(max, value));
        scrollToValue(value);
        // Once a pull returns to 0, the state drops from RELEASE to PULL; at 0 with any other
        // state it is left as it is.
        if (value != 0 || mState == STATE_RELEASE) {
            setState(Math.abs(value) >= mLoadingSize ? STATE_RELEASE : STATE_PULL);
        }
    }

    private void scrollToValue(int value) {
        if (mVertical) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void setState(int state) {
        // Repeated moves in the same state return here, so labels are not set again on every
        // event.
        if (state == mState) {
            return;
        }
        // mState is set before any callback, so a listener may call onRefreshComplete from inside
        // onRefresh and it will take effect.
        mState = state;
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        switch (state) {
            case STATE_RESET:
                // A reset restores both layouts, because the last pull may have changed either of
                // them.
                mIsBeingDragged = false;
                scrollToValue(0);
                mHeaderLayout.showPull();
                mFooterLayout.showPull();
                break;
            case STATE_PULL:
                layout.showPull();
                break;
            case STATE_RELEASE:
                layout.showRelease();
                break;
            case STATE_REFRESHING:
                layout.showRefreshing();
                // Holds the header or footer fully open for as long as the refresh runs.
                scrollToValue(mPullFromStart ? -mLoadingSize : mLoadingSize);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                } else if (mOnRefreshListener2 != null) {
                    if (mPullFromStart) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                }
                break;
        }
    }

    /**
     * Header or footer: a progress spinner (shown while refreshing) and a text.
     */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final TextView mText;
        private final ProgressBar mProgress;
        private String mPullLabel, mReleaseLabel, mRefreshingLabel;
        // The label on screen, compared by reference to know which one a setter replaces.
        private String mShown;

        /**
         * Both layouts start showing their pull label, with the spinner hidden.
         */
        LoadingLayout(Context context, boolean vertical, String pull, String release, String refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            // For vertical pulls the spinner sits beside the text; for horizontal pulls it sits
            // above it.
            setOrientation(vertical ? HORIZONTAL : VERTICAL);
            setGravity(Gravity.CENTER);
            int progressSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            mProgress = new ProgressBar(context);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(progressSize, progressSize));
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setGravity(Gravity.CENTER);
            mText.setPadding(progressSize / 2, 0, progressSize / 2, 0);
            addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            showPull();
        }

        void showPull() {
            show(mPullLabel, false);
        }

        void showRelease() {
            show(mReleaseLabel, false);
        }

        void showRefreshing() {
            show(mRefreshingLabel, true);
        }

        private void show(String label, boolean refreshing) {
            mShown = label;
            mProgress.setVisibility(refreshing ? VISIBLE : GONE);
            mText.setText(label);
        }

        @Override
        public void setPullLabel(String pullLabel) {
            // The check runs before the field is replaced: if the old label is on screen, the new
            // one replaces it at once; otherwise it only shows at the next showPull.
            if (mShown == mPullLabel) {
                show(pullLabel, false);
            }
            mPullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(String refreshingLabel) {
            if (mShown == mRefreshingLabel) {
                show(refreshingLabel, true);
            }
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(String releaseLabel) {
            if (mShown == mReleaseLabel) {
                show(releaseLabel, false);
            }
            mReleaseLabel = releaseLabel;
        }
    }
}
