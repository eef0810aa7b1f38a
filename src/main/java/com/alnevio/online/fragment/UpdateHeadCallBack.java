/*
 * Result of uploading a new group avatar. Success shows the new bitmap and a success toast, and
 * failure shows the returned message. Both cases hide the loading view.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.StringResources;

class UpdateHeadCallBack implements CallBack
{
	final GroupDetailsFragments fragment;
	
	UpdateHeadCallBack(GroupDetailsFragments fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccessed() {
		fragment.avatarView.setImageBitmap(fragment.avatarBitmap);
		fragment.showToast(StringResources.getString("update_head_success"));
		
		fragment.hideLoading();
	}

	@Override
	public void onFailed(String message) {
		fragment.showToast(message);
		
		fragment.hideLoading();
	}
}
