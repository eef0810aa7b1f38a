/*
 * Makes the fragment's loading view visible when it runs.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ShowViewRunnable implements Runnable {
	
	final BaseViewFragment fragment;
	
	ShowViewRunnable(BaseViewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadingView.setVisibility(View.VISIBLE);
	}
}
