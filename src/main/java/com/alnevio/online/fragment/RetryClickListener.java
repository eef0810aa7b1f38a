/*
 * Retry button for a failed user-info load. It shows the old loader's progress dialog again and
 * starts a new UserInfoInitThread with the same user, dialog and callback. The activity is passed
 * as both context and activity, and the new loader is stored in the static
 * InitFragment.loadThread.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RetryClickListener implements OnClickListener {
  final LoadFailedDialogRunnable runnable;
  
  RetryClickListener(LoadFailedDialogRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (runnable.loader.progressDialog != null) {
      runnable.loader.progressDialog.show();
    }
    InitFragment.loadThread = new UserInfoInitThread(
        runnable.loader.activity, runnable.loader.userId,
        runnable.loader.activity, runnable.loader.progressDialog,
        runnable.loader.callback);
    InitFragment.loadThread.start();
  }
}
