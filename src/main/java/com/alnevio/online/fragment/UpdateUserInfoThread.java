/*
 * Background thread that uploads the edited user info and head picture to the chat service.
 * UpdateUserInfoCallBack carries on from the result.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.StringUtils;

import java.io.File;
import java.util.Map;

class UpdateUserInfoThread extends Thread {
	
	final EditUserInfoFragment fragment;
	
	final UserInfo userInfo;
	
	UpdateUserInfoThread(EditUserInfoFragment fragment,UserInfo userInfo)
	{
		this.fragment = fragment;
		this.userInfo = userInfo;
	}
	
	@Override
	public void run() {
		fragment.threadInQueue(this);
		
		byte headPicData[] = null;
		   
        // The head url is used as a local file path; the picture is sent only when that file
        // exists, compressed by BitmapUtils, and otherwise null is sent.
        if (!StringUtils.isEmpty(userInfo.getHeadUrl()) && new File(userInfo.getHeadUrl()).exists())
            headPicData = BitmapUtils.compressToBytes(userInfo.getHeadUrl(), 250, 250 ,20);

        ChatManager chatManager = ConnectManager.getInstance().getChatManager();
        
        // The remaining fields go as the value map that UserInfo builds.
        Map map = userInfo.toValueMap();
        
        chatManager.updateUserInfo(userInfo.getSdkUserId(), headPicData, map, new UpdateUserInfoCallBack(this));
        
	}
}
