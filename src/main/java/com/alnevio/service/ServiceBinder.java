/*
 * Binder that hands bound clients the service's ConnectManager.
 */
package com.alnevio.service;

import android.os.Binder;

import com.alnevio.online.extendlib.correspondence.ConnectManager;

public class ServiceBinder extends Binder {
    final SocialService service;

    public ServiceBinder(SocialService service) {
        this.service = service;
    }

    public ConnectManager getConnectManager() {
        return this.service.connectManager;
    }
}
