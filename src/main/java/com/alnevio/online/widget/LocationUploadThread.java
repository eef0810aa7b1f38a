/*
 * Runs on a background thread after a successful profile upload. It reads the location from the
 * dialog's user manager and, when there is one, sends its longitude and latitude along with the
 * current city. It then posts ShowResultRunnable in every case, even when there is no location.
 */
package com.alnevio.online.widget;

import com.baidu.location.BDLocation;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ServiceApi;

/**
 * 地理位置上报线程
 */
class LocationUploadThread extends Thread {

	private UserInfo userInfo;
	final UserInfoDialog dialog;
	
	public LocationUploadThread(UserInfoDialog dialog, final UserInfo userInfo) {
		this.dialog = dialog;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		BDLocation loc = dialog.userManager.getLocation();  // 百度定位-经纬度对象
		if (loc != null) {
			ServiceApi.updateLbsLocation(loc.getLongitude(), loc.getLatitude(), 
					SocialCore.getInstance().getCity(), userInfo);
		}
		dialog.fragment.post(new ShowResultRunnable(this));
	}
}
