/*
 * Handles the server's answer to accepting a friend invite. Success refreshes the friend list,
 * marks the shared invite agreed, saves it to the message database and posts
 * AddFriendSuccessRunnable. Failure posts AddFriendFailureRunnable. Either post happens only while
 * the activity is alive.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.FriendInviteType;

class AddFriendCallback implements CallBack {
	final AddFriendClickListener click;

	AddFriendCallback(AddFriendClickListener click) {
		this.click = click;
	}

	@Override
	public void onFailed(String msg) {
		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.activity
					.runOnUiThread(new AddFriendFailureRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {
		this.click.adapter.connectManager.refreshFriendList();
		// This is the same Message object the adapter's list holds. The success runnable's
		// notifyDataSetChanged therefore redraws the row with the agreed layout.
		this.click.invite.setReservedInt(FriendInviteType.FRIEND_INVITE_AGREED
				.getValue());

		MessageSqLiteHelper db = new MessageSqLiteHelper(
				this.click.adapter.activity);
		db.saveMessage(this.click.invite);
		db.close();

		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.activity
					.runOnUiThread(new AddFriendSuccessRunnable(this));
		}
	}
}
