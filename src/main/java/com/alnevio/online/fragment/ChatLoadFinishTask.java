package com.alnevio.online.fragment;

class ChatLoadFinishTask implements Runnable {

	final ChatMessageLoader loader;

	final boolean isFirstPage;

	final int size;

	final boolean added;

	ChatLoadFinishTask(ChatMessageLoader loader, boolean isFirstPage, int size, boolean added) {
		this.loader = loader;
		this.isFirstPage = isFirstPage;
		this.size = size;
		this.added = added;
	}

	@Override
	public void run() {
		loader.fragment.messageList.stopRefreshWithAnimation(false);
		loader.fragment.messageAdapter.notifyDataSetChanged();
		// 第一次加载消息，数据较少
		if (isFirstPage && 15 > loader.fragment.messages.size()) {
			loader.fragment.messageList.setHeaderEnabled(false);
			// A short first page scrolls to the last row. Other pages select the row just past the
			// inserted ones; for example, 15 loaded selects row 15.
			loader.fragment.messageList.setSelection(loader.fragment.messageList.getCount() - 1);
		} else {
			loader.fragment.messageList.setSelection(size);
		}
		// 没有更多消息
		if (!added) {
			loader.fragment.messageList.setHeaderEnabled(false);
		}
		// Removing before reposting leaves a single refresh pending, run 200 ms after the latest
		// load.
		loader.fragment.handler.removeCallbacks(loader.fragment.refreshRunnable);
		loader.fragment.handler.postDelayed(loader.fragment.refreshRunnable, 200L);
	}
}
