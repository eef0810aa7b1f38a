/*
 * Opens the chat screen for a newly created group, passing the room chat type and the group id as
 * arguments.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;

import com.alnevio.online.constant.ChatTargetType;

class OpenChatRunnable implements Runnable
{
	final GroupCreateListener listener;
	
	final long groupId;
	
	OpenChatRunnable(GroupCreateListener listener,long groupId)
	{
		this.listener = listener;
		this.groupId = groupId;
	}
	
	@Override
	public void run() {
		Bundle bundle = new Bundle();
        // The chat type is stored as its int value, not as the enum.
        bundle.putInt("key_chat_type", ChatTargetType.CHAT_ROOM.getValue());
        bundle.putLong("key_group", groupId);
        
        listener.fragment.startBaseFragment(ChatFragment.class, bundle);
	}
}
