/*
 * Handles taps on the friend menu popup's list. Position 0 records an analytics event and opens
 * the user search screen. Position 1 records another event and opens the friend screen with type 1
 * in its arguments. Every tap, including any other position, then dismisses the popup.
 */
package com.alnevio.online.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.SearchFriendFragment;
import com.alnevio.online.util.AnalyticsUtils;

class MenuItemClickListener implements OnItemClickListener {
	final FriendMenuPopup popup;

	MenuItemClickListener(FriendMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == 0) {
			AnalyticsUtils.recordEvent(popup.activity, "click_User");
			BaseFragment.startBaseFragment(popup.activity,
					SearchFriendFragment.class);
		} else if (position == 1) {
			AnalyticsUtils.recordEvent(popup.activity, "click_Room");
			Bundle data = new Bundle();
			data.putInt("type", 1);
			BaseFragment.startBaseFragment(popup.activity, FriendFragment.class,
					data);
		}
		popup.dismiss();
	}
}
