package com.alnevio.online.widget;

/**
 * 滚动重置任务
 */
class ScrollResetRunnable implements Runnable {
	
	final DialogScrollView scrollView;
	final long time;
	
	ScrollResetRunnable(DialogScrollView scrollView, long time) {
		this.scrollView = scrollView;
		this.time = time;
	}

	@Override
	public void run() {
		// Re-posts itself while scrollY still differs from the last read. Once two reads match,
		// scrolling has stopped and DispatchTouchRunnable is posted.
		scrollView.dialog.top = scrollView.getScrollY();
		if (scrollView.dialog.last != scrollView.dialog.top) {
			scrollView.dialog.last = scrollView.dialog.top;
			scrollView.dialog.handler.post(this);
		} else {
			scrollView.dialog.post(new DispatchTouchRunnable(this));
		}
	}
}
