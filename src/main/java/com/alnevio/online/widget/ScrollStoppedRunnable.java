/*
 * Runnable that, when run, sets scrollCheckEnabled to true on the dialog reached through the given
 * task's scrollView.
 */
package com.alnevio.online.widget;

/**
 * 滚动停止后执行: 允许下一次滚动再次开始检测
 */
class ScrollStoppedRunnable implements Runnable {

	final ScrollResetRunnable task;

	ScrollStoppedRunnable(ScrollResetRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.scrollView.dialog.scrollCheckEnabled = true;
	}
}
