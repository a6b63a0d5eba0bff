package com.belrilio.youjiankang.view.customview.PullToRefresh;

/**
 * Content of a PullToRefreshLayout: tells whether it may be pulled down (refresh) or up (load
 * more) at this moment.
 */
interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
