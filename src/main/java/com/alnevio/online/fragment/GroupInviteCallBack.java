/*
 * Ends the group creation flow once the friend invites are answered: it hides the loading view
 * and, on failure, shows the error text.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupInviteCallBack implements CallBack
{
	final GroupCreateListener listener;
	
	GroupInviteCallBack(GroupCreateListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onSuccessed() {
		listener.fragment.hideLoading();
	}

	@Override
	public void onFailed(String error) {
		listener.fragment.hideLoading();
		listener.fragment.showToast(error);
	}
}
