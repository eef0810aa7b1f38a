/*
 * Touch-claiming ViewPager for use inside another pager: each event first stops the nearest
 * ancestor ViewPager from intercepting, then is dispatched normally.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewParent;

class NestedViewPager extends ViewPager {

	private ViewParent pagerParent;

	public NestedViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The ancestor search runs until one is found and cached; if none exists it repeats on
		// every event.
		if (pagerParent == null) {
			ViewParent parent = null;
			while (true) {
				if (parent == null) {
					parent = getParent();
				} else {
					parent = parent.getParent();
				}

				if (parent != null) {
					if (parent instanceof ViewPager) {
						pagerParent = parent;
						break;
					}

				} else {
					break;
				}
			}
		}

		if (pagerParent != null) {
			pagerParent.requestDisallowInterceptTouchEvent(true);
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

}
