/*
 * Runs the community in the background: onCreate initialises the SocialCore singleton and the
 * ConnectManager chat layer, registers a receiver for connectivity changes, starts the login
 * thread for a stored user when voice chat is supported, and creates the floating voice ball on
 * the same ConnectManager. Each bind gets a new ServiceBinder over this service. onDestroy undoes
 * the setup in turn: receiver, ball, then logout.
 */
package com.alnevio.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.alnevio.SocialConfig;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.InitFragment;

/**
 * 社区后台服务：持有ConnectManager，监听网络变化，语音聊天模式下登录保存的用户，并管理语音悬浮球。
 */
public class SocialService extends Service {
    ConnectManager connectManager;
    private NetworkStateReceiver networkStateReceiver;
    private FloatService floatService;

    @Override
    public void onCreate() {
        super.onCreate();
        SocialCore core = SocialCore.getInstance();
        core.init(getApplicationContext());
        connectManager = ConnectManager.getInstance();
        connectManager.initChatManager();
        connectManager.loadData();
        networkStateReceiver = new NetworkStateReceiver(this);
        // Registered here and unregistered first in onDestroy; the two calls must stay paired,
        // because a receiver left registered outlives the service.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkUser user = core.getSdkUser();
        // 语音聊天模式下SocialManager不启动登录线程，由服务登录并获取用户信息
        if (SocialConfig.SUPPORT_VOICECHAT && user != null) {
            InitFragment.startLoadThread(this, user.getSdkUserId());
        }
        floatService = new FloatService(this, connectManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        floatService.destroy();
        connectManager.logout();
        super.onDestroy();
    }
}
