/*
 * UI-thread step after NavigateCallBack succeeds: it hides loading, closes the current activity
 * and finishes every open activity of the group details class.
 */
package com.alnevio.online.fragment;

import com.alnevio.activity.BaseActivity;

class NavigateToGroupDetailsRunnable implements Runnable {
	
	final NavigateCallBack callBack;
	
	NavigateToGroupDetailsRunnable(NavigateCallBack callBack)
	{
		this.callBack = callBack;
	}
	
	@Override
	public void run() {
		callBack.fragment.hideLoading();
        
        callBack.fragment.activity.finish();
        BaseActivity.finishActivitiesOfClass(GroupDetailsFragments.class);
	}
	
}
