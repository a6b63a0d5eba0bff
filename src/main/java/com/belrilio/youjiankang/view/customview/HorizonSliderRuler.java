/*
 * Builds a horizontal ruler: a scroll view holding one fixed-width cell per value, with a red
 * centre line drawn over it. The value under that line is the selection. On layout, and again each
 * time a drag is released, the view snaps the nearest cell's centre under the line and reports its
 * index to the listener. The index is clamped so the ruler never scrolls past its ends.
 * resetDefault rebuilds the whole tree to move the starting value.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;

public class HorizonSliderRuler extends RelativeLayout {
    private HorizontalScrollView mScrollView;
    private int totalCount;
    private Drawable background;
    private int unitSize;
    private int textSize;
    private int betweenCount;
    private LinearLayout container;
    private SliderChangedListener mSliderChangedListener;
    private Context mContext;
    private int defaultValue;

    /**
     * Builds 30 cells with a long tick every 2 cells; defaultValue is never set here, so the ruler
     * starts at 0.
     */
    public HorizonSliderRuler(Context context) {
        super(context);

        init(context, 30, null, 0, 30, 2);
    }

    /**
     * Each cell is 60 by 120 px. Every betweenCount / 2 cell gets a 60 px tick, and every
     * betweenCount cell gets a 90 px, 2 px wide tick plus a bottom label with its index.
     * betweenCount must be at least 2 so that the divisor is nonzero. With 2, every cell gets the
     * middle height and every even cell is labelled.
     */
    private void init(Context context, int totalCount, Drawable background, int unitSize, int textSize, int betweenCount) {
        mContext = context;
        this.totalCount = totalCount;
        this.betweenCount = betweenCount;

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);

        LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(rootParam);
        addView(mScrollView);
        container = new LinearLayout(context);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerParam);
        mScrollView.addView(container);

        for (int i = 0; i < totalCount; i++) {
            RelativeLayout cell = new RelativeLayout(context);
            View tick = new View(context);
            tick.setBackgroundColor(Color.BLACK);

            LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(60, 120);
            LayoutParams param = new LayoutParams(1, 40);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cell.setLayoutParams(cellParam);
            if (i % (betweenCount / 2) == 0) {
                param.height = 60;
                if (i % betweenCount == 0) {
                    param.height = 90;

                    param.width = 2;
                    TextView label = new TextView(context);
                    LayoutParams labelParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    labelParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    labelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    label.setLayoutParams(labelParam);
                    label.setTextSize(10);
                    label.setGravity(Gravity.CENTER);
                    label.setText("" + i);
                    cell.addView(label);
                }
            }

            tick.setLayoutParams(param);
            cell.addView(tick);

            container.addView(cell);
        }

        View maskPic = new View(context);
        maskPic.setBackgroundColor(Color.RED);
        LayoutParams params = new LayoutParams(2, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        maskPic.setLayoutParams(params);


        mScrollView.setOnTouchListener(new TouchListenerImpl());

        // Runs after the first layout pass, when widths are known, and scrolls so the centre of
        // cell defaultValue lies under the middle line. For example, with 60 px cells and a 1080
        // px wide view: 55 * 60 - 540 + 30 = 2790 px.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                float totalLength = mScrollView.getChildAt(0).getWidth();
                final float unitWidth = totalLength / totalCount;
                final float halfWidth = (float) mScrollView.getWidth() / 2;

                final int val = defaultValue;

                mScrollView.smoothScrollTo((int) (val * unitWidth - halfWidth + 0.5 * unitWidth), mScrollView.getScrollY());
                if (mSliderChangedListener != null) {
                    mSliderChangedListener.OnChanged(val);
                }
            }
        });

        // Added after the scroll view so the red line draws on top of it and stays fixed while the
        // ticks scroll underneath.
        addView(maskPic);
    }

    public void setSliderChangedListener(SliderChangedListener switchChangedListener) {
        mSliderChangedListener = switchChangedListener;
    }

    /**
     * Reads the hsr_* attributes before calling init, which uses totalCount, betweenCount and
     * defaultValue. The array is recycled only after init has been given those values.
     */
    public HorizonSliderRuler(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizonSliderRuler);

        totalCount = typedArray.getInt(R.styleable.HorizonSliderRuler_hsr_totalCount, 30);
        background = typedArray.getDrawable(R.styleable.HorizonSliderRuler_hsr_background);
        unitSize = typedArray.getInt(R.styleable.HorizonSliderRuler_hsr_unitSize, 0);
        textSize = typedArray.getInt(R.styleable.HorizonSliderRuler_hsr_textSize, 16);
        betweenCount = typedArray.getInt(R.styleable.HorizonSliderRuler_hsr_betweenCount, 2);
        defaultValue = typedArray.getInt(R.styleable.HorizonSliderRuler_hsr_defaultValue, 55);

        init(context, totalCount, background, unitSize, textSize, betweenCount);

        typedArray.recycle();
    }

    /**
     * Snaps to a whole cell when the finger lifts.
     */
    private class TouchListenerImpl implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    float totalLength = mScrollView.getChildAt(0).getWidth();
                    final float unitWidth = totalLength / totalCount;
                    final float halfWidth = (float) mScrollView.getWidth() / 2;
                    Log.e("tag", "mScrollView.getScrollX() = " + mScrollView.getScrollX());
                    // min is the number of whole cells that fit in half the visible width. For
                    // example, 540 / 60 gives 9, so with 30 cells max is 30 - 9 - 1 = 20. Indices
                    // outside that range cannot reach the centre line without scrolling past an
                    // end.
                    int min = (int) (halfWidth / unitWidth);
                    int max = totalCount - min - 1;
                    // Converts the scroll offset plus half the width into the index of the cell
                    // under the centre. For example, (600 + 540) / 1800 * 30 = 19.
                    float temp = (mScrollView.getScrollX() + halfWidth) / totalLength * totalCount;
                    final int val = (int) temp;
                    if (val >= min && val <= max) {
                        // Posted rather than run at once so the scroll starts after the scroll
                        // view has handled this same ACTION_UP.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo((int) (val * unitWidth - halfWidth + 0.5 * unitWidth), mScrollView.getScrollY());
                                if (mSliderChangedListener != null) {
                                    mSliderChangedListener.OnChanged(val);
                                }
                            }
                        });
                    } else {
                        // Out-of-range values are clamped to the nearest reachable end before
                        // snapping and notifying.
                        final int res;
                        if (val > max) {
                            res = max;
                        } else {
                            res = min;
                        }
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo((int) (res * unitWidth - halfWidth + 0.5 * unitWidth), mScrollView.getScrollY());
                                if (mSliderChangedListener != null) {
                                    mSliderChangedListener.OnChanged(res);
                                }
                            }
                        });
                    }

                    break;
            }
            // Returning false leaves the event to the scroll view, so dragging and flinging still
            // work. Only the release adds the snap.
            return false;
        }
    }

    public interface SliderChangedListener {
        /**
         * Receives the snapped cell index, widened to float.
         */
        void OnChanged(float value);
    }

    /**
     * Multiplies by screen density and rounds half up. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5, which truncates to 28 px.
     */
    public int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The inverse of dp2px, rounded the same way.
     */
    public int px2dp(int px) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Discards every child, including the red line, and rebuilds them with the current totalCount
     * and betweenCount. The posted snap then scrolls to the new value and notifies the listener
     * again.
     */
    public void resetDefault(int defaultValue) {
        removeAllViews();
        this.defaultValue = defaultValue;
        init(mContext, totalCount, null, unitSize, textSize, betweenCount);
        mScrollView.forceLayout();
    }
}
