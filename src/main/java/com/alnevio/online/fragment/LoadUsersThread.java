/*
 * Background thread that requests user info for each group member id in users. Every result is
 * delivered through one shared UserLoadCallBack on the main looper.
 */
package com.alnevio.online.fragment;

import android.os.Handler;

import com.alnevio.online.util.UserInfoCache;

import java.util.List;

/**
 * 获取群成员信息
 */
class LoadUsersThread extends Thread {
	
	final GroupDetailsFragments fragment;
	
    List users;

    public LoadUsersThread(GroupDetailsFragments fragment, List users) {
    	this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void run() {
        
        Handler handler = new Handler(fragment.activity.getMainLooper());
        UserLoadCallBack callBack = new UserLoadCallBack(this);
        
        // Each element must be a Long id, because it is cast before the fetch.
        for (int i = 0; i < users.size(); i++)
            UserInfoCache.fetchUserInfo(handler, (Long) users.get(i), callBack);
    }
}
