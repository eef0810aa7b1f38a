/*
 * Shows received and sent traffic in kilobytes in the first two text views. It then reposts itself
 * on floatService.handler every 500 ms.
 */
package com.alnevio.service;

import android.widget.TextView;

import com.alnevio.online.util.AppUtils;

class TrafficUpdater implements Runnable {
    final FloatService floatService;
    final TextView[] textViews;

    TrafficUpdater(FloatService floatService, TextView[] textViews) {
        this.floatService = floatService;
        this.textViews = textViews;
    }

    @Override
    public void run() {
        this.textViews[0].setText("接收：" + AppUtils.getTrafficRxKb(this.floatService.service) + "kb");
        this.textViews[1].setText("发送：" + AppUtils.getTrafficTxKb(this.floatService.service) + "kb");
        // The loop stops only once handler is null.
        if (this.floatService.handler != null) {
            this.floatService.handler.postDelayed(this, 500);
        }
    }
}
