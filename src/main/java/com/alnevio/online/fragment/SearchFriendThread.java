/*
 * Runs a nickname search off the UI thread with the fragment's current keyword, then posts either
 * the error step or the start step and the results.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;

import java.util.ArrayList;

class SearchFriendThread extends Thread {
    /**
     * If this is false once the network call returns, the thread exits without touching the UI.
     */
    boolean running = true;
    int type;
    final SearchFriendFragment fragment;

    public SearchFriendThread(SearchFriendFragment fragment, int type) {
        super();
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void run() {
        long lastId = 0;
        // type 1 loads the next page
        if (type == 1) {
            if (!fragment.userIds.isEmpty()) {
                // For example, ids [5, 9, 12] give lastId 12; other types and an empty list send
                // 0.
                lastId = (Long) fragment.userIds.get(fragment.userIds.size() - 1);
            }
        }
        Result result = ServiceApi.getUserListByNickName(fragment.currentKeyword, lastId, type);

        if (!running) {
            return;
        }

        if (result.getCode() == 0) {
            fragment.activity.runOnUiThread(new SearchErrorRunnable(this, result));
            return;
        }
        if (running) {
            fragment.activity.runOnUiThread(new SearchStartRunnable(this));
            SearchFriendFragment.deliverSearchResult(fragment, (ArrayList) result.getData(), type);
        }
    }
}
