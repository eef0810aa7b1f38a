/*
 * Applies one search page on the UI thread. It ends load-more for type 1 or refresh for other
 * types, shows a toast on a null list, then appends or replaces userIds and updates the footer,
 * empty text and adapter.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.util.StringResources;

import java.util.ArrayList;

class SearchResultRunnable implements Runnable {
    final int type;
    final ArrayList results;
    final SearchFriendFragment fragment;

    SearchResultRunnable(SearchFriendFragment fragment, int type, ArrayList results) {
        this.fragment = fragment;
        this.type = type;
        this.results = results;
    }

    @Override
    public void run() {
        // Nothing runs once the activity is finishing.
        if (fragment.activity.isFinishing()) {
            return;
        }
        // type 1 loads the next page
        if (type == 1) {
            fragment.resultListView.completeLoadMore();
        } else {
            fragment.resultListView.stopRefresh();
        }

        if (results == null) {
            fragment.showToast(StringResources.getString("get_data_err"));
            return;
        }

        if (type == 1) {
            // An empty next page disables the footer and shows a no_more toast, and returns before
            // the adapter refresh.
            if (results.isEmpty()) {
                fragment.resultListView.setFooterEnabled(false);
                fragment.showToast(StringResources.getString("no_more"));
                return;
            }
            SearchFriendFragment.deliverUserIds(fragment, results);
        } else {
            if (results.isEmpty()) {
                fragment.resultListView.setFooterEnabled(false);
                fragment.emptyText.setText(StringResources.getString("search_no_data"));
                fragment.resultListView.setVisibility(View.GONE);
                fragment.emptyText.setVisibility(View.VISIBLE);
                return;
            }

            fragment.emptyText.setVisibility(View.GONE);
            // A new search replaces the old ids, while type 1 appends to them.
            fragment.userIds.clear();
            SearchFriendFragment.deliverUserIds(fragment, results);
            // A first page of fewer than 20, for example 12, is the whole result, so load-more is
            // disabled; 20 or more turns it on.
            if (results.size() < 20) {
                fragment.resultListView.setFooterEnabled(false);
            } else {
                fragment.resultListView.setFooterEnabled(true);
            }
        }
        if (fragment.userAdapter != null) {
            fragment.userAdapter.notifyDataSetChanged();
        }
    }
}
