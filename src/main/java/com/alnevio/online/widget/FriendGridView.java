/*
 * GridView built in code whose typed setter accepts only a UserListAdapter and passes it straight
 * to setAdapter.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;

import com.alnevio.online.widget.adapter.UserListAdapter;

/**
 * 群成员网格
 */
public class FriendGridView extends GridView {

	public FriendGridView(Context context) {
		super(context);
	}

	public void setUserAdapter(UserListAdapter adapter) {
		setAdapter(adapter);
	}
}
