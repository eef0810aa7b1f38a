/*
 * Dialog button handler that finishes the fragment's activity, reached through the retry-dialog
 * runnable, whichever button or dialog fires it.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FinishActivityListener implements OnClickListener {
  final ShowRetryDialogRunnable owner;
  
  FinishActivityListener(ShowRetryDialogRunnable owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.fragment.activity.finish();
  }
}
