/*
 * Scrolls an OverscrollLayout from start to target over 190 ms on an accelerate-decelerate curve,
 * posting itself again on the handler every 16 ms. The first run only records the start time, and
 * each later run works out the new position and calls scrollContentTo. It stops once the position
 * equals target, or after stop, which also removes any pending post.
 */
package com.alnevio.online.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {
	private final int start;

	private final int target;

	private final Interpolator interpolator;

	private long startTime;
	private int current;
	private boolean running;
	private final Handler handler;

	final OverscrollLayout layout;

	public ScrollAnimator(OverscrollLayout layout, Handler handler, int start, int target) {
		this.layout = layout;
		this.running = true;
		this.startTime = -1;
		this.current = -1;

		this.handler = handler;
		this.start = start;
		this.target = target;

		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public void run() {
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Animation lasts 190 ms
			long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190L;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

			// Interpolation
			float a = interpolator.getInterpolation(normalizedTime / 1000f);
			// For example, with start 200 and target 0, 95 ms in gives 500, the curve gives 0.5,
			// delta is 100 and the position is 100.
			int delta = Math.round(a * (start - target));

			current = start - delta;
			layout.scrollContentTo(current);
		}

		if (running && target != current)
			handler.postDelayed(this, 16L);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
