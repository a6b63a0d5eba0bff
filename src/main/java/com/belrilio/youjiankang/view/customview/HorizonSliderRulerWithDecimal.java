/*
 * Builds a horizontal ruler in which each cell stands for one tenth of a unit. A scroll view holds
 * a row of 10 × totalCount tick cells, and a red 2-pixel marker fixed at the centre of this layout
 * shows the reading. After layout, a posted task scrolls the default value under the marker. When
 * a finger lifts, the touch listener snaps the cell under the marker to the centre and reports
 * that cell index divided by ten to the SliderChangedListener. reset and resetDefault remove every
 * child and run init again, and the listener field survives those rebuilds.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.R;

public class HorizonSliderRulerWithDecimal extends RelativeLayout {

    /**
     * totalCount is the ruler length in whole units (ten cells each), and defaultValue is the
     * reading, in units, that is centred after each build.
     */
    private float totalCount, defaultValue;
    private int unitSize, textSize, betweenCount;
    private SpeedHorizonScrollView mScrollView;
    private Context mContext;
    private SliderChangedListener mSliderChangedListener;
    private LinearLayout container;

    public HorizonSliderRulerWithDecimal(Context context) {
        super(context);
        // Rulers built from code get 30 units with a labelled tick every 2 units, and defaultValue
        // keeps its field default of zero.
        init(context, 30, 0, 30, 2);
    }

    public HorizonSliderRulerWithDecimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizonSliderRulerWithDecimal);
        // When attributes are absent, the defaults are 3 units, a label every 10 units and a
        // starting reading of 5.0.
        totalCount = typedArray.getFloat(R.styleable.HorizonSliderRulerWithDecimal_hsrd_totalCount, 3);
        unitSize = typedArray.getInt(R.styleable.HorizonSliderRulerWithDecimal_hsrd_unitSize, 0);
        textSize = typedArray.getInt(R.styleable.HorizonSliderRulerWithDecimal_hsrd_textSize, 24);
        betweenCount = typedArray.getInt(R.styleable.HorizonSliderRulerWithDecimal_hsrd_betweenCount, 10);
        defaultValue = typedArray.getFloat(R.styleable.HorizonSliderRulerWithDecimal_hsrd_defaultValue, 5.0f);
        init(context, totalCount, unitSize, textSize, betweenCount);
        typedArray.recycle();
    }

    private void init(final Context context, final float totalCount, int unitSize, int textSize, final int betweenCount) {
        mContext = context;
        this.totalCount = totalCount;
        this.betweenCount = betweenCount;
        mScrollView = new SpeedHorizonScrollView(context, 100);
        mScrollView.setHorizontalFadingEdgeEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);
        LayoutParams rootParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(rootParam);
        this.addView(mScrollView);

        //滑动图片容器（容纳所有需要滑动的控件）
        container = new LinearLayout(context);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerParam);
        mScrollView.addView(container);

        // There is one cell per tenth of a unit, so totalCount 3 gives 30 cells of 55 × 120 px and
        // a row 1650 px wide.
        for (int i = 0; i < 10 * totalCount; i++) {

            RelativeLayout relativeLayout = new RelativeLayout(context);
            View imageView = new View(context);
            imageView.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(55, 120);
            RelativeLayout.LayoutParams imgParams;
            imgParams = new RelativeLayout.LayoutParams(1, 40);
            imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            relativeLayout.setLayoutParams(params);
            // With betweenCount 2, every 10th cell gets a 60 px tick and every 20th a 2 × 90 px
            // tick with a label. Cell 0 matches both tests, so the ruler always starts with a
            // labelled tick.
            if (i % (betweenCount * 10 / 2) == 0) {
                imgParams.height = 60;
                if (i % (betweenCount * 10) == 0) {
                    imgParams.height = 90;
                    imgParams.width = 2;
                    TextView textView = new TextView(context);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textView.setLayoutParams(textParams);
                    textView.setTextSize(11);
                    textView.setGravity(Gravity.CENTER);
                    // The label is the cell index in units, so cell 20 reads "2.0".
                    textView.setText(i / 10.0f + "");
                    relativeLayout.addView(textView);
                }
            }

            imageView.setLayoutParams(imgParams);
            relativeLayout.addView(imageView);
            container.addView(relativeLayout);
        }

        // The marker is added to this layout after the scroll view, so it is drawn over the ticks
        // and does not move with them.
        View maskPic = new View(context);
        maskPic.setBackgroundColor(Color.RED);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(1 * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        maskPic.setLayoutParams(params);


        mScrollView.setOnTouchListener(new TouchListenerImpl());

        // The work is posted rather than run directly because the widths read here are zero until
        // the views have been laid out.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // scroll so that the default value sits under the center marker
                final float totalLength = mScrollView.getChildAt(0).getWidth();
                final float unitWidth = totalLength / (totalCount * 10f);
                float halfWidth = mScrollView.getWidth() / 2f;
                // Example: with 55 px cells, a 440 px wide view (halfWidth 220) and defaultValue
                // 1.5, the target is 15 × 55 − 220 + 27.5 = 632. That puts the middle of cell 15
                // under the centre line.
                mScrollView.smoothScrollTo((int) (defaultValue * 10.0f * unitWidth - halfWidth + 0.5d * unitWidth)
                        , mScrollView.getScrollY());
                // The reported value is defaultValue as given, not rounded to a cell.
                if (mSliderChangedListener != null) {
                    mSliderChangedListener.OnChanged(defaultValue);
                }
            }
        });
        this.addView(maskPic);
    }


    /**
     * Only ACTION_UP does any work. The DOWN and MOVE cases fall through unchanged, leaving
     * scrolling to the scroll view.
     */
    private class TouchListenerImpl implements OnTouchListener {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    final float totalLength = mScrollView.getChildAt(0).getWidth();
                    final float unitWidth = totalLength / (totalCount * 10f);
                    final float halfWidth = mScrollView.getWidth() / 2f;

                    Log.e("tag", "mScrollView.getScrollX() = " + mScrollView.getScrollX());

                    // The row has no padding, so cells left of the centre at scrollX 0 can never
                    // reach the marker. For example, 220 / 55 gives 4, so cell 4 is the lowest
                    // reachable cell and 30 − 4 − 1 = 25 is the highest.
                    int leftEmpty = (int) (halfWidth / unitWidth);
                    // totalCount is scaled before (int) truncates the cell count.
                    int rightEmpty = (int) (totalCount * 10) - leftEmpty - 1;
                    // This is the cell index under the view centre.
                    float fval = (mScrollView.getScrollX() + halfWidth) / totalLength * totalCount * 10.0f;
                    // An out-of-range index is pulled to the nearest end, so the reported value
                    // stays between leftEmpty/10 and rightEmpty/10.
                    if ((int) fval < leftEmpty || (int) fval > rightEmpty)
                        fval = (int) fval > rightEmpty ? rightEmpty : leftEmpty;
                    final int val = (int) fval;

                    // The snap is posted so that it runs after the scroll view has handled this
                    // ACTION_UP itself.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.smoothScrollTo((int) (val * unitWidth - halfWidth + 0.5d * unitWidth)
                                    , mScrollView.getScrollY());
                            if (mSliderChangedListener != null) {
                                mSliderChangedListener.OnChanged(val / 10.0f);
                            }
                        }
                    });
                    break;
            }
            // Returning false lets the scroll view's own touch handling run for every event.
            return false;
        }
    }


    public void setSliderChangedListener(SliderChangedListener switchChangedListener) {
        mSliderChangedListener = switchChangedListener;
    }


    /**
     * Adding 0.5 rounds the result: at density 2, 11 dp gives 22.5, which becomes 22.
     */
    public int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * At density 2, 55 px gives 27.5 + 0.5, which becomes 28 dp.
     */
    public int px2dp(int px) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Rebuilds the whole ruler from the given counts. The previous children are removed first, or
     * a second scroll view and marker would be stacked on top.
     */
    public void reset(Drawable big, Drawable small, int unitSize, int textSize, int betweenCount, int totalCount, int defaultValue) {
        this.removeAllViews();
        this.defaultValue = defaultValue;
        init(mContext, totalCount, unitSize, textSize, betweenCount);
        mScrollView.forceLayout();
    }

    /**
     * Rebuilds with the current totalCount and betweenCount so that the new default is scrolled
     * under the marker and reported to the listener.
     */
    public void resetDefault(int defaultValue) {
        this.removeAllViews();
        this.defaultValue = defaultValue;
        init(mContext, totalCount, unitSize, textSize, betweenCount);
        mScrollView.forceLayout();
    }

    /**
     * Receives the reading in units, in tenths, after each snap and after each build.
     */
    public interface SliderChangedListener {
        void OnChanged(float value);
    }
}
