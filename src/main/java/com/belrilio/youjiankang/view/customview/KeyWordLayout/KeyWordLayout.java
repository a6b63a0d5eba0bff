/*
 * Arranges child views in lines. onMeasure and onLayout walk the children in the same order with
 * the same wrap rule: the first adds up the size and the second places each child. mSpacing is
 * used both between items and between lines. setAdapter reads the adapter once, so later changes
 * to its list show only after setAdapter is called again. The click listener may be set before or
 * after the adapter.
 */
package com.belrilio.youjiankang.view.customview.KeyWordLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the views of a KeyWordAdapter out left to right, wrapping to a new line when a line is
 * full, and reports taps on them.
 */
public class KeyWordLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View item, int position);
    }

    private final int mSpacing;
    private OnItemClickListener mOnItemClickListener;

    public KeyWordLayout(Context context) {
        this(context, null);
    }

    public KeyWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp, which is 16 pixels at density 2.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(KeyWordAdapter adapter) {
        // Replaces any earlier items rather than adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Passing a null convertView makes the adapter build a new view for each item.
            final View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position and item are captured per child, so each listener reports its
                        // own item.
                        mOnItemClickListener.onItemClick(KeyWordLayout.this, item, position);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Example with maxWidth 300 and spacing 16: widths 120 and 120 share a line at 256,
            // and a third child of 100 would need 372, so it starts a new line. The lineWidth > 0
            // test puts a child wider than maxWidth alone on its own line instead of leaving an
            // empty one.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line is added here because no wrap closed it.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x already holds the spacing after the last child, so this test matches the one in
            // onMeasure when the layout width equals the measured width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
