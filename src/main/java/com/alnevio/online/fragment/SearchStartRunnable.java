/*
 * On a successful search, shows the result list and hides the search hint layout, running on the
 * UI thread.
 */
package com.alnevio.online.fragment;

import android.view.View;

class SearchStartRunnable implements Runnable {
    final SearchFriendThread thread;

    SearchStartRunnable(SearchFriendThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.resultListView.setVisibility(View.VISIBLE);
        thread.fragment.searchHintLayout.setVisibility(View.GONE);
    }
}
