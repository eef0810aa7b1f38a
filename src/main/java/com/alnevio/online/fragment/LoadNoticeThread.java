/*
 * Loads the next page of CHAT_NOTICE messages off the UI thread. When built, it passes itself to
 * threadInQueue. When run, it appends the batch to noticeItems and posts NoticeLoadedRunnable with
 * the batch size.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;

import java.util.LinkedList;

class LoadNoticeThread extends Thread {
    final NoticeMessageFragment fragment;

    LoadNoticeThread(NoticeMessageFragment fragment) {
        super();
        this.fragment = fragment;
        fragment.threadInQueue(this);
    }

    @Override
    public void run() {
        // The thread was created without a Runnable target, so Thread.run does nothing here.
        super.run();
        long startTime;
        // An empty list or a null first item starts at time 0; otherwise paging continues from the
        // last notice's time.
        if (fragment.noticeItems.isEmpty() || fragment.noticeItems.getFirst() == null) {
            startTime = 0;
        } else {
            startTime = (fragment.noticeItems.getLast()).getTime();
        }

        MessageSqLiteHelper helper = new MessageSqLiteHelper(fragment.activity);
        LinkedList<Message> items = helper.loadMessagesByType(MessageCategory.CHAT_NOTICE, startTime); // 获取消息记录
        helper.close();

        fragment.noticeItems.addAll(items);
        int size = items.size();
        fragment.post(new NoticeLoadedRunnable(this, size));
    }
}
