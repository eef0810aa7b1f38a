/*
 * Image load callback for the group avatar. It shows a loading picture when the load starts and
 * swaps in the result only when it is a Bitmap; otherwise the loading picture stays.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.util.ImageCallback;

class GroupHeadImageCallBack implements ImageCallback {
	
	final GroupDetailsFragments fragment;
	
	GroupHeadImageCallBack(GroupDetailsFragments fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.avatarView.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "group_head_loading.png"));
	}
	
	@Override
	public void onSuccess(Object image) {
		if (image != null && image instanceof Bitmap) {
			fragment.avatarView.setImageBitmap((Bitmap) image);
		}
	}
}
