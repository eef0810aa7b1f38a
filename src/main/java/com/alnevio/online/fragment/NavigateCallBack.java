/*
 * Callback for a group action started from the friends screen: success posts the navigation step
 * to the UI thread, and failure hides loading and shows the error.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class NavigateCallBack implements CallBack {
	
	final FriendFragment fragment;
   
    NavigateCallBack(FriendFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void onSuccessed() {
		fragment.post(new NavigateToGroupDetailsRunnable(this));
	}

	@Override
	public void onFailed(String error) {
		fragment.hideLoading();
    	fragment.showToast(error);
	}
}
