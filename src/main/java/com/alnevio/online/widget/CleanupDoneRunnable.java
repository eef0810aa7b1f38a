/*
 * Runs on the UI thread after CacheCleanThread finishes: it tells ConnectManager its lists
 * changed, closes the popup's progress dialog and shows a short completion toast.
 */
package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.StringResources;

class CleanupDoneRunnable implements Runnable {
    final ConnectManager connectManager;
    final CacheCleanThread cleanupThread;

    CleanupDoneRunnable(CacheCleanThread cleanupThread, ConnectManager connectManager)
    {
        super();
        this.cleanupThread = cleanupThread;
        this.connectManager = connectManager;
    }

    public void run()
    {
        // connectManager is the instance the thread captured and may be null, in which case no
        // list refresh is sent.
        if(connectManager != null)
            connectManager.notifyListChanged();
        if(cleanupThread.popup.progressDialog != null)
            cleanupThread.popup.progressDialog.dismiss();
        Toast.makeText(cleanupThread.popup.activity, StringResources.getString("cleanup_complete"), Toast.LENGTH_SHORT).show();
    }
}
