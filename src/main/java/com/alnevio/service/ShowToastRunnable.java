/*
 * Shows a short toast on the handler, replacing any previous one.
 */
package com.alnevio.service;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final FloatService floatService;
    final String text;

    ShowToastRunnable(FloatService floatService, String text) {
        this.floatService = floatService;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.floatService.toast != null) {
            // Cancelling first keeps rapid messages from queuing behind each other.
            this.floatService.toast.cancel();
        }
        this.floatService.toast = Toast.makeText(this.floatService.service, this.text, Toast.LENGTH_SHORT);
        this.floatService.toast.show();
    }
}
