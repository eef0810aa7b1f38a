/*
 * Receives the outcome of one add-friend request sent by FriendRecommendDialog.addFriends, with
 * one instance per selected user id. On success it appends a FriendInfo for that id to the connect
 * manager's notice list.
 */
package com.alnevio.online.widget;

import ZXIN.FriendInfo;

import com.alnevio.correspondence.interfaces.CallBack;

import java.util.ArrayList;

class AddFriendCallBack
	implements CallBack
{

	@Override
	public void onSuccessed()
	{
		
		FriendInfo friendInfo=new FriendInfo(userId,"",0L);
		dialog.connectManager.getNoticeList().add(friendInfo);
		// Index equals size minus one only for the final id (for example index 2 of three ids), so
		// only that instance notifies notice listeners and dismisses the dialog; the others only
		// append.
		if(index==(userIds.size()-1))
		{
			dialog.connectManager.notifyNoticeChanged();
			dialog.dismiss();
		}
		
	}

	@Override
	public void onFailed(String message)
	{

		if(index==(userIds.size()-1))
		{
			dialog.dismiss();
		}
		
	}

	final long userId;
	   final int index;
	   final ArrayList userIds;
	   final FriendRecommendDialog dialog;
	AddFriendCallBack(FriendRecommendDialog dialog,long userId, int index, ArrayList userIds)
	{
		this.dialog = dialog;
		this.userId=userId;
		this.index=index;
		this.userIds=userIds;
	}
}
