package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Comment list content of a PullToRefreshLayout that only loads more: it is pulled up at its
 * bottom, once a first page of comments (setFirstListSize) has been shown.
 */
public class CommentLoadMoreListView extends ListView implements Pullable {

    private int mFirstListSize;

    public CommentLoadMoreListView(Context context) {
        super(context);
    }

    public CommentLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size of the first page of comments; with none there is nothing more to load.
     */
    public void setFirstListSize(int firstListSize) {
        mFirstListSize = firstListSize;
    }

    @Override
    public boolean canPullDown() {
        return false;
    }

    @Override
    public boolean canPullUp() {
        return mFirstListSize > 0 && PullToRefreshLayout.isAtBottom(this);
    }
}
