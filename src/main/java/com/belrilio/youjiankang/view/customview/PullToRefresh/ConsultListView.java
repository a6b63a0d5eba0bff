package com.belrilio.youjiankang.view.customview.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat list content of a PullToRefreshLayout: pulled down at its top to refresh; never pulled up.
 */
public class ConsultListView extends ListView implements Pullable {

    public ConsultListView(Context context) {
        super(context);
    }

    public ConsultListView(Context context, AttributeSet attrs) {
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
