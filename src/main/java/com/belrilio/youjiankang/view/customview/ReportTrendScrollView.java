package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilio.youjiankang.adapter.ReportTrendAdapter;
import com.belrilio.youjiankang.domain.local.ReportTrendViewModel;
import com.belrilio.youjiankang.view.Report.ReportTrendActivity;

import java.util.List;

/**
 * One horizontally scrolling row of the report trend table, one cell (column) per report. When
 * the user scrolls it, ReportTrendActivity moves every other row along with it. The edge listener
 * hears whether the row is at its left end, its right end or between.
 */
public class ReportTrendScrollView extends HorizontalScrollView {

    public interface ScrollEdgeListener {
        void toLeftEdge();

        void toRightEdge();

        void center();
    }

    private final LinearLayout mContainer;
    private ScrollEdgeListener mScrollEdgeListener;

    public ReportTrendScrollView(Context context) {
        this(context, null);
    }

    public ReportTrendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollEdgeListener(ScrollEdgeListener listener) {
        mScrollEdgeListener = listener;
    }

    public void clearChildView() {
        mContainer.removeAllViews();
    }

    /**
     * Cells with the check dates of the reports.
     */
    public void addDateView(List<String> dates, int itemWidth) {
        for (String date : dates) {
            mContainer.addView(createCell(date, Color.parseColor("#666666")), cellParams(itemWidth));
        }
    }

    /**
     * Cells with one row's results; abnormal results are red. Tapping a cell opens the row's
     * detail through the click handler.
     */
    public void addContentView(List<ReportTrendViewModel.ContentModel> contents, final int position,
                               final ReportTrendAdapter.ReportTrendClickHandler clickHandler, int itemWidth) {
        if (contents == null) {
            return;
        }
        for (ReportTrendViewModel.ContentModel content : contents) {
            int color = content.resultFlagId == 1 ? Color.parseColor("#333333") : Color.RED;
            TextView cell = createCell(content.text == null ? "" : content.text, color);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHandler.GoToItemDetail(position);
                }
            });
            mContainer.addView(cell, cellParams(itemWidth));
        }
    }

    /**
     * Blank cells, so rows without values are as wide as the others.
     */
    public void addEmptyView(int count, int itemWidth) {
        for (int i = 0; i < count; i++) {
            mContainer.addView(new View(getContext()), cellParams(itemWidth));
        }
    }

    private TextView createCell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setTextColor(color);
        cell.setText(text);
        return cell;
    }

    private LinearLayout.LayoutParams cellParams(int itemWidth) {
        return new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The row the finger is on leads the scrolling of all rows.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && getContext() instanceof ReportTrendActivity) {
            ((ReportTrendActivity) getContext()).setCurrentTouchView(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getContext() instanceof ReportTrendActivity) {
            ReportTrendActivity activity = (ReportTrendActivity) getContext();
            if (activity.getCurrentTouchView() == this) {
                activity.onScrollChanged(l, t, oldl, oldt);
            }
        }
        if (mScrollEdgeListener != null) {
            if (l <= 0) {
                mScrollEdgeListener.toLeftEdge();
            } else if (l + getWidth() >= mContainer.getWidth()) {
                mScrollEdgeListener.toRightEdge();
            } else {
                mScrollEdgeListener.center();
            }
        }
    }
}
