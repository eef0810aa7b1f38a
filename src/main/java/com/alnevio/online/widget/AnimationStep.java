/*
 * Runs on the UI thread, shifting the zoom view's suppMatrix by one fixed step and re-applying the
 * combined display matrix.
 */
package com.alnevio.online.widget;

class AnimationStep implements Runnable {
	final float stepX;
	final float stepY;
	final CenterAnimation animation;
	AnimationStep(CenterAnimation animation, float dx, float dy) {
		this.animation = animation;
		stepX = dx;
		stepY = dy;
	}

	public void run() {
		this.animation.view.suppMatrix.postTranslate(stepX, stepY);
		this.animation.view.setImageMatrix(this.animation.view.getDisplayMatrix());
	}
}
