/*
 * Result of leaving a group from the group details screen. On success it tells the connection
 * manager the group was quit, hides loading, and closes the current screen and the chat screens.
 * On failure it hides loading and shows the error.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.activity.BaseActivity;
import com.alnevio.correspondence.interfaces.CallBack;

/**
 * 移动群组
 */
class MoveGroupCallBack implements CallBack {
	
	final MoveGroupClickListener listener;
   
    MoveGroupCallBack(MoveGroupClickListener listener)
    {
    	this.listener = listener;
    }

	@Override
	public void onSuccessed() {
		listener.fragment.connectManager.onGroupQuit(listener.fragment.groupId);
        
        listener.fragment.hideLoading();
        listener.fragment.activity.finish();
        
        BaseActivity.finishInstancesOfClass(ChatFragment.class);
	}

	@Override
	public void onFailed(final String error) {
		listener.fragment.hideLoading();
    	Toast.makeText(listener.fragment.activity, error, Toast.LENGTH_SHORT).show();
	}
}
