package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Report list content of a PullToRefreshLayout: pulled down to refresh; the report lists have no
 * paging, so it is never pulled up.
 */
public class ReportPullableListView extends ListView implements Pullable {

    public ReportPullableListView(Context context) {
        super(context);
    }

    public ReportPullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return PullToRefreshLayout.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
