/*
 * Draws an on/off switch as a horizontal LinearLayout: a background drawable shows the state, and
 * a single square child View acts as the sliding block. The state comes from the sb_statusOn
 * attribute or from setStatusOn and toggle. Each state change swaps the background and requests
 * layout. onMeasure derives the height and the block size from the measured width, and onLayout
 * puts the block on the right when on and on the left when off.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrilio.youjiankang.R;

/**
 * Description: 开关控件.
 */
public class SwitchButton extends LinearLayout {

    private Context context;
    private View view;
    int viewWidth, viewHeight, childSize;
    boolean statusOn;
    /**
     * Read with getInt and used directly in pixel arithmetic, so it is in pixels, not dp.
     */
    int padding;

    public SwitchButton(Context context) {
        this(context, null);
        setOrientation(HORIZONTAL);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyle, 0);
        // With no attributes the switch starts on, with a padding of 5.
        statusOn = a.getBoolean(R.styleable.SwitchButton_sb_statusOn, true);
        padding = a.getInt(R.styleable.SwitchButton_sb_padding, 5);
        a.recycle();

        setBackgroundResource(statusOn ? R.drawable.switch_bg_on : R.drawable.switch_bg_off);
        view = new View(context);
        view.setBackgroundResource(R.drawable.slide_block_bg);
        addView(view);
    }

    /**
     * Reads the styled attributes and adds the slider child through the three-argument
     * constructor.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setStatusOn(boolean isOn) {
        statusOn = isOn;
        setBackgroundResource(isOn ? R.drawable.switch_bg_on : R.drawable.switch_bg_off);
        // Requesting layout makes onLayout run again, which moves the block to match the new
        // state.
        requestLayout();
    }

    public boolean getStatusOn() {
        return statusOn;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        // With a width of 100 and a padding of 5, the block is 45 square and the view is 55 tall.
        childSize = viewWidth / 2 - padding;
        viewHeight = viewWidth / 2 + padding;
        setMeasuredDimension(viewWidth, viewHeight);
        measureChild(view, childSize, childSize);
    }

    public void toggle() {
        if (statusOn) {
            setStatusOn(false);
        } else {
            setStatusOn(true);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (statusOn) {
            // With those numbers the "on" block spans 50 to 95 horizontally and 5 to 50
            // vertically, while "off" spans 5 to 50.
            view.layout(padding + childSize, padding, padding + 2 * childSize, padding + childSize);
        } else {
            view.layout(padding, padding, padding + childSize, padding + childSize);
        }
    }

}
