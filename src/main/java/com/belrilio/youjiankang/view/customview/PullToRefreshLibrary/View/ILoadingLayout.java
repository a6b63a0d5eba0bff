package com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View;

/**
 * Texts of the pull header / footer of a PullToRefreshBase.
 */
public interface ILoadingLayout {

    void setPullLabel(String pullLabel);

    void setRefreshingLabel(String refreshingLabel);

    void setReleaseLabel(String releaseLabel);
}
