/*
 * Loads the next page of DYNAMIC messages off the UI thread. When built, it passes itself to the
 * fragment's threadInQueue. When run, it appends the batch to newsItems and posts
 * DynamicLoadedRunnable with the batch size.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;

import java.util.LinkedList;

class LoadDynamicThread extends Thread {
    final LatestNewsFragment fragment;

    public LoadDynamicThread(LatestNewsFragment fragment) {
        super();
        this.fragment = fragment;
        fragment.threadInQueue(this);
    }

    @Override
    public void run() {
        long startTime;
        // An empty list or a null first item starts at time 0; otherwise paging continues from the
        // last item's time.
        if (fragment.newsItems.isEmpty() || fragment.newsItems.getFirst() == null) {
            startTime = 0;
        } else {
            startTime = (fragment.newsItems.getLast()).getTime();
        }
        MessageSqLiteHelper helper = new MessageSqLiteHelper(fragment.activity);
        LinkedList<Message> loadedList = helper.loadMessagesByType(MessageCategory.DYNAMIC, startTime); // 获取消息记录
        helper.close();

        fragment.newsItems.addAll(loadedList);
        int size = loadedList.size();

        fragment.post(new DynamicLoadedRunnable(this, size));
    }
}
