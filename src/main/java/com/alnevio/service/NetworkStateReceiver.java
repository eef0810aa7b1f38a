/*
 * Reacts to connectivity broadcasts for SocialService. When the active network is connected, it
 * logs in again through connectManager. With no active network, it stops reconnecting.
 */
package com.alnevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkStateReceiver extends BroadcastReceiver {
    final SocialService service;

    NetworkStateReceiver(SocialService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Broadcasts that arrive before connectManager exists are ignored, and nothing is logged
        // for them.
        if (this.service.connectManager == null) {
            return;
        }
        if (info != null) {
            Log.d("SocialSdk-Online", "Network Type  = " + info.getTypeName());
            Log.d("SocialSdk-Online", "Network State = " + info.getState());

            // A network that exists but is not yet connected triggers neither login nor
            // stopReconnect.
            if (info.isConnected()) {
                Log.i("SocialSdk-Online", "Network connected");
                // 当网络变化时，重新激活
                this.service.connectManager.login();
            }
        } else {
            Log.e("SocialSdk-Online", "Network unavailable");

            this.service.connectManager.stopReconnect();
        }
    }
}
