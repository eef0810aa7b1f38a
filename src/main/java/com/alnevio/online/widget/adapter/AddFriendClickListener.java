/*
 * Accept-button listener for a pending friend invite. A click shows the adapter's progress dialog
 * and asks the chat manager to add the sender, and AddFriendCallback finishes the work. With no
 * chat manager, it closes the dialog and shows a failure toast at once.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.Toast;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.domain.Message;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;

class AddFriendClickListener implements View.OnClickListener {
	final long senderId;
	final int requestId;
	final Message invite;
	final FriendInviteAdapter adapter;

	AddFriendClickListener(FriendInviteAdapter adapter,
			long senderId, int requestId, Message invite) {
		this.adapter = adapter;
		this.senderId = senderId;
		this.requestId = requestId;
		this.invite = invite;
	}

	@Override
	public void onClick(View view) {
		// A tap that TimeUtils reports as repeated returns before any dialog is shown or any
		// request is sent.
		if (TimeUtils.isRepeatedTap()) {
			return;
		}
		this.adapter.progressDialog.show();

		ChatManager chatManager = this.adapter.connectManager
				.getChatManager();
		if (chatManager != null) {
			// adapter.userId is the signed-in user and stays 0 if no SDK user existed when the
			// adapter was built. requestId is 0 when the invite title was not an integer.
			chatManager.addFriend(this.adapter.userId, this.senderId,
					this.requestId, new AddFriendCallback(this));
			return;
		}
		this.adapter.progressDialog.dismiss();
		Toast.makeText(this.adapter.activity,
				StringResources.getString("run_failed"), Toast.LENGTH_SHORT).show();
	}
}
