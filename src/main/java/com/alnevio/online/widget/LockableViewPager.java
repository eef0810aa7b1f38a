/*
 * A ViewPager that ignores touch paging while swipeEnabled is false. Its layout pass catches and
 * prints any exception from the superclass instead of letting it propagate.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
	private boolean swipeEnabled = true;
	public LockableViewPager(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try{
			super.onLayout(changed, l, t, r, b);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false below also keeps the pager from taking gestures away from its children.
		if(swipeEnabled){
            return super.onInterceptTouchEvent(ev);
        }
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        if(swipeEnabled){
            return super.onTouchEvent(ev);    
        }	
    	return false;
	}
}
