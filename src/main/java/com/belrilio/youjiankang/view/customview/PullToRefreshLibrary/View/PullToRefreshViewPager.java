/*
 * Provides a ViewPager as the pulled content of PullToRefreshBase, laid out horizontally, so the
 * header appears at the left and the footer at the right. Page position alone decides readiness,
 * and the remaining methods pass straight through to the inner pager.
 */
package com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.belrilio.youjiankang.R;

/**
 * Pull-to-refresh ViewPager: pulling right on the first page refreshes; in Mode.BOTH pulling left
 * on the last page does too.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager viewPager = new ViewPager(context, attrs);
        // Fragment pager adapters add their pages by the container's id, so it needs a fixed one.
        viewPager.setId(R.id.pulltorefreshviewpager_viewpager);
        return viewPager;
    }

    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ViewPager viewPager = getRefreshableView();
        // Without an adapter no pull can start; with one, being on page 0 is enough, even if the
        // pager has no pages.
        return viewPager.getAdapter() != null && viewPager.getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ViewPager viewPager = getRefreshableView();
        PagerAdapter adapter = viewPager.getAdapter();
        // With zero pages this compares against -1 and never matches, so an empty pager is never
        // ready to pull from the end.
        return adapter != null && viewPager.getCurrentItem() == adapter.getCount() - 1;
    }

    public void setAdapter(PagerAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        getRefreshableView().addOnPageChangeListener(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        getRefreshableView().setOffscreenPageLimit(limit);
    }

    public void setPageMargin(int marginPixels) {
        getRefreshableView().setPageMargin(marginPixels);
    }
}
