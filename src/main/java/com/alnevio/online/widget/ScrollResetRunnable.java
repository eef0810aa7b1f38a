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
		// scrolling has stopped and ScrollStoppedRunnable is posted.
		scrollView.dialog.scrollY = scrollView.getScrollY();
		if (scrollView.dialog.lastScrollY != scrollView.dialog.scrollY) {
			scrollView.dialog.lastScrollY = scrollView.dialog.scrollY;
			scrollView.dialog.handler.post(this);
		} else {
			scrollView.dialog.post(new ScrollStoppedRunnable(this));
		}
	}
}
