/*
 * After a failed data load, closes any loading dialog and shows a retry dialog. Its buttons either
 * reload the game info or finish the activity.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.util.StringResources;

class ShowRetryDialogRunnable implements Runnable
{

    final InitForumFragment fragment;

    ShowRetryDialogRunnable(InitForumFragment initForumFragment) {
	this.fragment = initForumFragment;
    }

    @Override
    public void run()
    {
	// Skips all dialog work when the activity is finishing, since a dialog cannot be shown for a
	// finishing activity.
	if (fragment.activity.isFinishing()) {
	    return;
	}

	if (fragment.loadingDialog != null) {
	    fragment.loadingDialog.dismiss();
	}

	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);

	builder.setTitle(StringResources.getString("get_data_failed"));
	builder.setMessage(StringResources.getString("retry_tip"));
	builder.setPositiveButton(StringResources.getString("retry"), new ReloadGameInfoListener(this));

	builder.setNegativeButton(StringResources.getString("cancel"), new FinishActivityListener(this));
	if (!fragment.activity.isFinishing()) {
	    AlertDialog retryDialog = builder.create();
	    // The dialog cannot be closed by back or by outside taps, so the user must pick one of the
	    // two buttons.
	    retryDialog.setCancelable(false);
	    retryDialog.setCanceledOnTouchOutside(false);
	    retryDialog.show();
	}
    }
}
