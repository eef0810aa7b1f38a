/*
 * Receives the result of a game info request started from an invite row's detail button. It
 * reaches the adapter's activity and progress dialog through the click listener it was built with.
 * Either result closes the dialog if the activity is still alive. Success then tries to launch the
 * game or open its download page.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.AppLauncher;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.GameInfoCallback;

/**
 * Handles the game info load for a pending invite's detail button.
 */
class InviteGameInfoCallback implements GameInfoCallback {
	final ViewDetailClickListener click;

	InviteGameInfoCallback(ViewDetailClickListener click) {
		this.click = click;
	}

	@Override
	public void onFailure() {
		// The dialog is dismissed only while the activity is alive.
		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.progressDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(GameInfo gameInfo) {
		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.progressDialog.dismiss();
		}
		// The first installed platform package is launched. Otherwise the download URL is opened,
		// and an exception from opening it is swallowed.
		for (Object pkg : gameInfo.getPackages()) {
			// Packages are tried in list order, and the first successful launch ends the method.
			// Each entry must be a String, or the cast throws.
			if (AppLauncher.launchApp(this.click.adapter.activity, (String) pkg)) {
				return;
			}
		}
		try {
			AppUtils.openUrl(this.click.adapter.activity,
					gameInfo.getDownloadUrl());
			return;
		} catch (Exception e) {
		}
	}
}
