package com.alnevio.online.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 用户资料对话框中的自定义ScrollView实现
 */
class DialogScrollView extends ScrollView {
	
	final UserInfoDialog dialog;
	
	DialogScrollView(UserInfoDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		final long scrollTime = System.currentTimeMillis();
		// Only the first scroll while scrollCheckEnabled is set starts a watcher thread. Clearing
		// the flag blocks further threads until it is set again.
		if (!dialog.scrollCheckEnabled) {
			return;
		}
		dialog.scrollCheckEnabled = false;  // 防止多次触发
		new Thread(new ScrollResetRunnable(this, scrollTime)).start();
	}

}
