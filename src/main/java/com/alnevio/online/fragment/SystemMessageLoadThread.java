package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.constant.MessageCategory;

import java.util.LinkedList;

/**
 * Background loader that loads the next page of system messages after the last message in the
 * list, then posts the page and its count to the fragment.
 */
class SystemMessageLoadThread extends Thread {

	final SystemMessageFragment fragment;

	SystemMessageLoadThread(SystemMessageFragment fragment) {
		super();
		this.fragment = fragment;
		fragment.threadInQueue(this);
	}

	@Override
	public void run() {
		// A time of 0 is passed when nothing is held yet.
		long memoTime = 0;
		if (!fragment.messages.isEmpty() && null != fragment.messages.getFirst()) {
			memoTime = fragment.messages.getLast().getTime();
		}
		MessageSqLiteHelper helper = new MessageSqLiteHelper(fragment.activity);
		LinkedList<Message> page = helper.loadMessagesByType(MessageCategory.SYS, memoTime);
		helper.close();
		// The page is added by the UI task, where the adapter reads the list; its count tells
		// whether more pages exist.
		int size = page.size();
		fragment.post(new SystemMessageLoadedTask(this, size, page));
	}
}
