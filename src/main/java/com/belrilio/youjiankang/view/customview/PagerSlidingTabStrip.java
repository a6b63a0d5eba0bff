/*
 * Builds a horizontal row of text tabs from a ViewPager's adapter, inside a scroll view.
 * setContent registers the strip as the pager's page-change listener and calls
 * notifyDataSetChanged. That method rebuilds every tab and selects the pager's current item.
 * Tapping a tab calls setCurrentItem, and the pager's onPageSelected then calls select. select
 * recolours the tabs, updates the about text and posts a scroll that centres the chosen tab.
 * mCurrentPosition is shared between select and that posted scroll.
 */
package com.belrilio.youjiankang.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Tapping a tab shows its page; the tab of the current page is highlighted and scrolled into view,
 * and the "about" text names the current page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroll view. Tab i is child i, which select relies on when it indexes and
     * casts children.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private TextView mAboutText;
    private int mCurrentPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's width when the tabs together are narrower than
        // the strip.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to the pager; aboutText shows the current page's title. The list holding the
     * pager is not used by the strip.
     */
    public void setContent(ViewPager pager, TextView aboutText, ListView listView) {
        mPager = pager;
        mAboutText = aboutText;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Cleared before the adapter check, so a missing pager or adapter leaves an empty strip.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12dp side padding converted to pixels, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy for the click listener, which cannot capture the changing loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The pager may already be on a page other than 0, so the highlight follows its current
        // item after each rebuild.
        select(mPager.getCurrentItem());
    }

    private void select(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
        // The position can be past the last tab, e.g. an empty adapter with current item 0 and no
        // tabs. The loop above then leaves every tab light.
        if (position < mTabsContainer.getChildCount()) {
            TextView tab = (TextView) mTabsContainer.getChildAt(position);
            if (mAboutText != null) {
                mAboutText.setText("关于" + tab.getText());
            }
            // Posted so it runs after layout, when the tab's left and width are known. It reads
            // mCurrentPosition when it runs, so it scrolls to the latest selection.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentPosition < mTabsContainer.getChildCount()) {
                        View current = mTabsContainer.getChildAt(mCurrentPosition);
                        // Puts the tab in the middle: left edge minus half the spare width. E.g.
                        // strip 400, tab left 500 and width 100 gives scroll 350, showing the tab
                        // at 150..250. The scroll view limits the value to its range for the first
                        // and last tabs.
                        smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
                    }
                }
            });
        }
    }

    /**
     * Scroll progress is ignored; the strip only changes when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
