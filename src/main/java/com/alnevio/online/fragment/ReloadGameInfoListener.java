/*
 * Retry button handler that shows the fragment's loading dialog, if there is one, and starts a
 * fresh GameInfoLoadThread. That thread queues itself with the fragment when it is constructed.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ReloadGameInfoListener implements OnClickListener {
  final ShowRetryDialogRunnable owner;
  
  ReloadGameInfoListener(ShowRetryDialogRunnable owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.fragment.loadingDialog != null) {
      owner.fragment.loadingDialog.show();
    }
    new GameInfoLoadThread(owner.fragment).start();
  }
}
