/*
 * Reacts to group creation. On success it posts opening the chat for the new group and invites the
 * selected friends, and GroupInviteCallBack ends the flow. On failure it hides loading and shows a
 * toast with the error text.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnGroupCreateListener;
import com.alnevio.online.util.StringResources;

class GroupCreateListener implements OnGroupCreateListener
{
	final FriendFragment fragment;
	
	GroupCreateListener(FriendFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCreateSuccessed(final long groupId) {
		fragment.post(new OpenChatRunnable(this,groupId));
		
		fragment.connectManager.getChatManager().groupInvite(groupId, fragment.selectedFriends, new GroupInviteCallBack(this));
	}

	@Override
	public void onCreateFailed(String error) {
		fragment.hideLoading();
		fragment.showToast(StringResources.getString("create_audio_room_failed") + "\r\n" + error);
	}
}
