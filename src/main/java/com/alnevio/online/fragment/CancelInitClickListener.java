/*
 * Handles the cancel button of the load-failed dialog by reaching the loader through the
 * LoadFailedDialogRunnable it was built with.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelInitClickListener implements OnClickListener {
  final LoadFailedDialogRunnable runnable;
  
  CancelInitClickListener(LoadFailedDialogRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancel closes the activity and still lets SocialCore show the float ball.
    runnable.loader.activity.finish();
    // finish() only schedules the close, so this call still runs after it.
    runnable.loader.appManager.setShowFloat(true);
  }
}
