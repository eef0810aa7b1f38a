package com.alnevio.online.widget;

/**
 * RefreshListView的宿主: 下拉刷新与上拉加载更多
 */
public interface PullRefreshListener {
    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
