/*
 * Service connection used once per bind. On connect it unbinds at once, stores the binder's
 * connect manager on the loader, and starts ServiceLoginThread, which needs that manager.
 * Disconnects are ignored.
 */
package com.alnevio.online.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnevio.service.ServiceBinder;

class SocialServiceConnection implements ServiceConnection {
  final UserInfoInitThread owner;
  
  SocialServiceConnection(UserInfoInitThread owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    owner.context.unbindService(this);
    owner.connectManager = ((ServiceBinder) service)
        .getConnectManager();
    new ServiceLoginThread(this).start();
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name) {
  }
}
