/*
 * Runs on a background thread and splits one pan into 30 equal steps, posting each step to the
 * view's UI queue about 5 ms apart. A delta of 90 pixels moves 3 pixels per step.
 */
package com.alnevio.online.widget;

class CenterAnimation implements Runnable {
	final float deltaX;
	final float deltaY;
	final ZoomImageView view;
	CenterAnimation(ZoomImageView view, float deltaX, float deltaY) {
		this.view = view;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public void run() {
		int steps = 30;
		float dx = deltaX/steps;
		float dy = deltaY/steps;
		
		for (int i = 0; i < steps; ++i) {
			view.post(new AnimationStep(this, dx, dy));
			
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
