package com.raltenex.library.loading;

/**
 * Labels of the header/footer shown while a {@link PullToRefreshBase} is pulled.
 */
public interface ILoadingLayout {

    /**
     * In PullToRefreshBase a new label shows at the next state change, not at once.
     */
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
