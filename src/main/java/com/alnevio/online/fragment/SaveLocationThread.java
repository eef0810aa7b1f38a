/*
 * Background step after user info is saved. It sends the last known location with the user info
 * when a location exists. It then posts the success message to the UI thread in either case.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ServiceApi;

class SaveLocationThread extends Thread {
	
	private UserInfo userInfo;
	
	final EditUserInfoFragment fragment;
	
	public SaveLocationThread(EditUserInfoFragment fragment, UserInfo userInfo) {
		this.fragment = fragment;
		this.userInfo = userInfo;
	}
	
	@Override
	public void run() {
		if (fragment.lastLocation != null)
			ServiceApi.updateLbsLocation(fragment.lastLocation.getLongitude(), 
					fragment.lastLocation.getLatitude(), fragment.lastLocation.getCity(), userInfo);
		
		fragment.post(new ShowSaveSuccessRunnable(this));
	}
}
