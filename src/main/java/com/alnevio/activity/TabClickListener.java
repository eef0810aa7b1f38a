package com.alnevio.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements OnClickListener {

	private int position;
	final HomeActivity activity;

	public TabClickListener(HomeActivity activity,int position) {
		this.activity=activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v, position);
	}

}
