/*
 * Applies a page of older chat messages on the UI thread. It prepends the page, ends the refresh
 * animation and moves the selection. When no more pages are expected it disables the header, and
 * it schedules the fragment's refresh runnable 200 ms later.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;

import java.util.LinkedList;

class ChatLoadFinishTask implements Runnable {

	final ChatMessageLoader loader;

	final boolean isFirstPage;

	/**
	 * Count of messages in this page; after prepending, that index is where the previously first
	 * message now sits.
	 */
	final int size;

	final LinkedList<Message> page;

	ChatLoadFinishTask(ChatMessageLoader loader, boolean isFirstPage, int size, LinkedList<Message> page) {
		this.loader = loader;
		this.isFirstPage = isFirstPage;
		this.size = size;
		this.page = page;
	}

	@Override
	public void run() {
		// Inserted at index 0 so older messages sit above. An empty page makes addAll return
		// false, which ends paging.
		boolean added = loader.fragment.messages.addAll(0, page);
		loader.fragment.messageList.stopRefreshWithAnimation(false);
		loader.fragment.messageAdapter.notifyDataSetChanged();
		// 第一次加载消息，数据较少
		if (isFirstPage && 15 > loader.fragment.messages.size()) {
			// For example, a first page of 8 messages leaves fewer than 15, so the header is
			// turned off and the last row is selected.
			loader.fragment.messageList.setHeaderEnabled(false);
			loader.fragment.messageList.setSelection(loader.fragment.messageList.getCount() - 1);
		} else {
			loader.fragment.messageList.setSelection(size);
		}
		// 没有更多消息
		if (!added) {
			loader.fragment.messageList.setHeaderEnabled(false);
		}
		// Removing the pending runnable first means repeated loads leave only one scheduled
		// refresh.
		loader.fragment.handler.removeCallbacks(loader.fragment.refreshRunnable);
		loader.fragment.handler.postDelayed(loader.fragment.refreshRunnable, 200L);
	}
}
