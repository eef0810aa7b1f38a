/*
 * UI-thread finish for LoadDynamicThread: hides loading, ends load-more and refreshes the news
 * list.
 */
package com.alnevio.online.fragment;

class DynamicLoadedRunnable implements Runnable {
    final LoadDynamicThread thread;
    final int count;

    DynamicLoadedRunnable(LoadDynamicThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        thread.fragment.hideLoading();
        thread.fragment.newsList.completeLoadMore();
        thread.fragment.newsAdapter.notifyDataSetChanged();

        // A batch of fewer than 15 items, for example 8, disables the load-more footer.
        if (15 > count) {
            thread.fragment.newsList.setFooterEnabled(false);
        }
    }
}
