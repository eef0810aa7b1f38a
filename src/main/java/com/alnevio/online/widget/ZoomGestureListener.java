/*
 * Turns gestures on the zoom view into actions. A drag pans only when the scale is above 1, a tap
 * fires the view's click listener, and a double tap switches between scale 1 and maxScale.
 */
package com.alnevio.online.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (view.getScale() > 1) {
			// The scroll distances are negated because they measure how far the finger moved back
			// from its previous position, so negating them makes the image follow the finger.
			view.translateIfZoomed(-distanceX, -distanceY);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if (view.clickListener != null) {
			view.clickListener.onClick(view);
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		//双击时判断缩放倍数，然后从屏幕中心为原点缩放图片
		float scale = view.getScale();
		if (scale >= view.maxScale) {
			view.resetZoom(1);
		}else {
			view.zoomAndCenterAt(view.maxScale, event.getX(), event.getY());
		}
		return true;
	}
}
