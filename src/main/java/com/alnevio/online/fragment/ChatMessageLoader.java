package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;

import java.util.LinkedList;

/**
 * Loads the page of messages before the first one held, for the UI task to prepend. chatType
 * selects a user or group load.
 */
class ChatMessageLoader extends Thread {

	final ChatFragment fragment;

	ChatMessageLoader(ChatFragment fragment) {
		this.fragment = fragment;
		fragment.threadInQueue(this);
	}

	@Override
	public void run() {
		if (fragment.connectManager == null) {
			return;
		}
		// Stays 0 when nothing is held, which the finish task treats as the first page.
		long memoTime = 0L;
		if (!fragment.messages.isEmpty() && null != fragment.messages.getFirst()) {
			Message memoMsg = fragment.messages.getFirst();
			memoTime = memoMsg.getTime();
		}
		LinkedList<Message> result = null;
		switch (fragment.chatType) {
		case CHAT_USER:
			result = fragment.connectManager.loadUserMessages(fragment.userId, memoTime);
			break;
		default:
			result = fragment.connectManager.loadGroupMessages(fragment.groupId, memoTime);
			break;
		}
		int size = result.size();
		// The page is added on the UI thread, where the adapter reads the list.
		fragment.post(new ChatLoadFinishTask(this, memoTime == 0, size, result));
	}

}
