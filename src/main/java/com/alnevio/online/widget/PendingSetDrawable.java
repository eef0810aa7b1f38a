/*
 * Holds a drawable and a reset flag until the zoom view is laid out, then replays applyDrawable
 * with them from onLayout.
 */
package com.alnevio.online.widget;

import android.graphics.drawable.Drawable;

class PendingSetDrawable implements Runnable {
	final ZoomImageView view;
	final Drawable drawable;
	final boolean resetMatrix;
	PendingSetDrawable(ZoomImageView view, Drawable drawable, boolean resetMatrix) {
		this.view = view;
		this.drawable = drawable;
		this.resetMatrix = resetMatrix;
	}

	public void run() {
		view.applyDrawable(drawable, resetMatrix);
	}
}
