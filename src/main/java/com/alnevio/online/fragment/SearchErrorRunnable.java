/*
 * UI-thread error path for SearchFriendThread: shows the result's message as a toast, then
 * delivers a null list with the thread's type.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Result;

class SearchErrorRunnable implements Runnable {
    final Result result;
    final SearchFriendThread thread;

    SearchErrorRunnable(SearchFriendThread thread, Result result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        thread.fragment.showToast(result.getMessage());
        SearchFriendFragment.deliverSearchResult(thread.fragment, null, thread.type);
    }
}
