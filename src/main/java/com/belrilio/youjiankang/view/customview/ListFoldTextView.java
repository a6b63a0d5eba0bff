/*
 * A TextView that shows either one ellipsized line or the full text and toggles between them when
 * clicked, keeping the open state per list position in a SparseBooleanArray that the caller owns
 * and passes in through setText. Because the state lives in that shared array and not in the
 * recycled view, a reused row restores the right state when it is bound again.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * ListView适用的可以收起展开的textview
 * 设置TextView调用setText(text, position, openStatus)即可
 */
public class ListFoldTextView extends TextView implements View.OnClickListener {
    private boolean isOpen;//是否展开
    private SparseBooleanArray openStatus;//view的展开状态
    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        setStatus(isOpen);
    }

    public ListFoldTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ListFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ListFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void toggle() {
        setIsOpen(!isOpen);
    }

    /**
     * Changes only the display; isOpen and the shared array are left as they are.
     */
    public void setStatus(boolean isOpen) {
        if (isOpen) {
            setEllipsize(null);
            setSingleLine(false);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setSingleLine();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setText has supplied both a position tag and the state array.
        if (v.getTag() != null && openStatus != null) {
            int position = (int) v.getTag();
            boolean isOpen = openStatus.get(position);
            openStatus.put(position, !isOpen);
            setIsOpen(!isOpen);
        }
    }

    public void setText(CharSequence text, int position, SparseBooleanArray openStatus) {
        this.openStatus = openStatus;
        this.setTag(position);
        // Positions missing from the array read as false, so rows start collapsed.
        boolean isOpen = this.openStatus.get(position);
        setIsOpen(isOpen);
        setText(text);
    }


}
