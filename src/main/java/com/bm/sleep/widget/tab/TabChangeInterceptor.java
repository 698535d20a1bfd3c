package com.bm.sleep.widget.tab;

/**
 * Veto hook for tab switches; positions are passed as Strings.
 */
public interface TabChangeInterceptor {
    /**
     * Provide whether you can change tabs
     *
     * @param position 将要切换到的tab位置
     * @return 是否可以切换
     */
    boolean canTab(String position);

    /**
     * Tab change intercepted
     *
     * @param position 将要切换到的tab位置
     */
    void onTabIntercepted(String position);
}
