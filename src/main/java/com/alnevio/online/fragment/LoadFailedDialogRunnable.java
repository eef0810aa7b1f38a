/*
 * Runs on the UI thread when user-info loading fails. It marks the loader as stopped, dismisses
 * its progress dialog, and shows a non-cancelable dialog. The dialog's retry button restarts
 * loading and its cancel button goes to the cancel handler.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.util.StringResources;

class LoadFailedDialogRunnable implements Runnable {
  final UserInfoInitThread loader;
  
  LoadFailedDialogRunnable(UserInfoInitThread loader) {
    this.loader = loader;
  }
  
  @Override
  public void run() {
    // Cleared first, so the loader counts as stopped even when the activity is finishing and no
    // dialog is shown.
    loader.running = false;
    if (loader.activity.isFinishing()) {
      return;
    }
    if (loader.progressDialog != null) {
      loader.progressDialog.dismiss();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(
        loader.activity);
    builder.setTitle(StringResources.getString("get_data_failed"));
    builder.setMessage(StringResources.getString("retry_tip"));
    
    builder.setPositiveButton(StringResources.getString("retry"),
        new RetryClickListener(this));
    builder.setNegativeButton(StringResources.getString("cancel"),
        new CancelInitClickListener(this));
    if (!loader.activity.isFinishing()) {
      AlertDialog dialog = builder.create();
      // With both cancel paths disabled, the dialog can only be closed by one of its two buttons.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }
}
