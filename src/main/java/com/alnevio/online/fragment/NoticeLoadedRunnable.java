/*
 * UI-thread finish for LoadNoticeThread: hides loading, ends load-more and refreshes the notice
 * adapter.
 */
package com.alnevio.online.fragment;

import android.view.View;

class NoticeLoadedRunnable implements Runnable {
    final LoadNoticeThread thread;
    final int count;

    NoticeLoadedRunnable(LoadNoticeThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        thread.fragment.hideLoading();
        thread.fragment.noticeList.completeLoadMore();
        thread.fragment.noticeAdapter.notifyDataSetChanged();

        // A batch of fewer than 15, for example 4, marks the last page and disables the footer.
        if (15 > count) {
            thread.fragment.noticeList.setFooterEnabled(false);
        }

        // The empty tip is based on the whole noticeItems list, not on this batch.
        if (thread.fragment.noticeItems.isEmpty()) {
            thread.fragment.emptyTip.setVisibility(View.VISIBLE);
        }
    }
}
