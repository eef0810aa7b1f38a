/*
 * Final UI-thread step of saving user info: it hides the loading view and shows the save success
 * message.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.StringResources;

/**
 * 提交成功
 */
class ShowSaveSuccessRunnable implements Runnable {
	
	final SaveLocationThread thread;
	
	ShowSaveSuccessRunnable(SaveLocationThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.fragment.hideLoading();
		thread.fragment.showToast(StringResources.getString("sava_userinfo_successed"));
	}
}
