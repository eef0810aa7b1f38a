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
        thread.fragment.noticeList.stopLoadMore();
        thread.fragment.noticeAdapter.notifyDataSetChanged();

        if (15 > count) {
            thread.fragment.noticeList.setLoadMoreEnabled(false);
        }

        if (thread.fragment.noticeItems.isEmpty()) {
            thread.fragment.emptyTip.setVisibility(View.VISIBLE);
        }
    }
}
