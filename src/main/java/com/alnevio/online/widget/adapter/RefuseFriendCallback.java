/*
 * Handles the server's answer to refusing a friend invite. Success marks the shared invite
 * refused, saves it to the message database and posts RefuseSuccessRunnable. Failure posts
 * RefuseFailureRunnable. Either post happens only while the activity is alive.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.FriendInviteType;

class RefuseFriendCallback implements CallBack {
	final RefuseFriendClickListener click;

	RefuseFriendCallback(RefuseFriendClickListener click) {
		this.click = click;
	}

	@Override
	public void onFailed(String msg) {
		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.activity
					.runOnUiThread(new RefuseFailureRunnable(this));
		}
	}

	@Override
	public void onSuccessed() {
		// The state is set before the success runnable's notifyDataSetChanged, so the row redraws
		// with the refused layout.
		this.click.invite
				.setReservedInt(FriendInviteType.FRIEND_INVITE_REFUSED
						.getValue());

		MessageSqLiteHelper db = new MessageSqLiteHelper(
				this.click.adapter.activity);
		db.saveMessage(this.click.invite);
		db.close();

		if (!this.click.adapter.activity.isActivityDestroyed()) {
			this.click.adapter.activity
					.runOnUiThread(new RefuseSuccessRunnable(this));
		}
	}
}
