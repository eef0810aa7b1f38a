package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelClickListener2 implements OnClickListener {
  final LoadFailedDialogRunnable runnable;
  
  CancelClickListener2(LoadFailedDialogRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancel closes the activity and still lets SocialCore show the float ball.
    runnable.loader.activity.finish();
    runnable.loader.appManager.setShowFloat(true);
  }
}
