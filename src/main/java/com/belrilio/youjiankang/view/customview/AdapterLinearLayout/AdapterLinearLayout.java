/*
 * Builds this layout's children from an LLBaseAdapter and rebuilds them whenever the adapter
 * notifies, keeping header views at the top and footer views at the bottom. setAdapter registers
 * the layout as an Observer, and each notification reaches update. update removes the children
 * between the headers and footers and inserts one view per adapter position just above the
 * footers. Header and footer views are placed when they are added and survive rebuilds; only their
 * counts are used to find the item range.
 */
package com.belrilio.youjiankang.view.customview.AdapterLinearLayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/*
 * 自适应listview，能够将位置固定的控件添加到layout并返回
 */

public class AdapterLinearLayout extends LinearLayoutCompat implements Observer{

    public AdapterLinearLayout(final Context context)
    {
        super(context);
    }

    public AdapterLinearLayout(final Context context,
                               final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AdapterLinearLayout(final Context context,
                               final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Removes only the item children, starting after the headers and counting everything that
        // is neither header nor footer; e.g. 2 headers, 3 items and 1 footer give 6 children, so 3
        // views are removed from index 2.
        removeViews(getHeaderCount(), getChildCount()-getFooterCount()-getHeaderCount());
        if (mAdapter != null) {
            final int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Inserting at childCount minus footerCount puts each item right above the
                // footers, so the items end up in adapter order.
                addView(mAdapter.getView(this, i), getChildCount() - getFooterCount());
            }
        }
    }

    private LLBaseAdapter mAdapter;

    public void setAdapter(LLBaseAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            adapter.addObserver(this);
            // Observable notifies on the calling thread, so this rebuilds the children at once
            // through update.
            adapter.notifyDataSetChanged();
        } else {
            if (mAdapter != null) {
                mAdapter.deleteObserver(this);
                mAdapter = null;
            }
            if (mHeaderViews != null) {
                synchronized (mHeaderViews) {
                    mHeaderViews.clear();
                }
            }
            if (mFooterViews != null) {
                synchronized (mFooterViews) {
                    mFooterViews.clear();
                }
            }
            removeAllViews();
        }
    }

    // 头布局view的集合
    private List<View> mHeaderViews;

    // 底布局view的集合
    private List<View> mFooterViews;

    /**
     * 添加头布局
     * @param v
     */
    public void addHeaderView(View v) {
        if (mHeaderViews == null)
            mHeaderViews = new ArrayList<View>();
        if (!mHeaderViews.contains(v)) {
            synchronized (mHeaderViews) {
                // Stored at the front of the list so that notifyHeader's get(0) is the view just
                // added; it then becomes child 0, above any earlier headers.
                mHeaderViews.add(0, v);
            }
            // 绘制头布局
            notifyHeader();
        }
    }

    private void notifyHeader() {
        synchronized (mHeaderViews) {
            addView(mHeaderViews.get(0), 0);
        }
    }

    public int getHeaderCount() {
        return mHeaderViews == null ? 0 : mHeaderViews.size();
    }

    /**
     * 添加底布局
     * @param v
     */
    public void addFooterView(View v) {
        if (mFooterViews == null)
            mFooterViews = new ArrayList<View>();
        if (!mFooterViews.contains(v)) {
            synchronized (mFooterViews) {
                mFooterViews.add(0, v);
            }
            // 绘制底布局
            notifyFooter();
        }
    }

    private void notifyFooter() {
        synchronized (mFooterViews) {
            // Appended as the last child, so a later footer sits below earlier ones.
            addView(mFooterViews.get(0));
        }
    }

    public int getFooterCount() {
        return mFooterViews == null ? 0 : mFooterViews.size();
    }

}
