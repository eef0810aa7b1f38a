/*
 * Collects member info results for the group details screen, adding one list entry per result and
 * counting the results in memberCount.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.UserInfoCallback;

class UserLoadCallBack implements UserInfoCallback
{
	final LoadUsersThread thread;
	
	UserLoadCallBack(LoadUsersThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onLoaded(UserInfo userInfo) {
		thread.fragment.memberAdapter.addUser(userInfo);
        thread.fragment.memberCount++;

        // Loading hides once memberCount equals the number of ids; for example, with 3 ids it
        // hides after the third load.
        if (thread.fragment.memberCount == thread.users.size())
            thread.fragment.hideLoading(); 
	}

	@Override
	public void onFailed() {
		// A failure still adds a placeholder and counts it, but it hides loading at once and shows
		// an error toast.
		thread.fragment.memberAdapter.addPlaceholder();
        thread.fragment.memberCount++;

        thread.fragment.hideLoading();
        thread.fragment.showToast(StringResources.getString("get_data_err"));
	}
}
