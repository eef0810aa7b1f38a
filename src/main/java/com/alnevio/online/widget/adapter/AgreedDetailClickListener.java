/*
 * Detail-button listener for an agreed invite. It shows the progress dialog and loads game info
 * for the invite's reserved key, and AgreedGameInfoCallback closes the dialog and acts on the
 * result.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.util.GameInfoLoader;

class AgreedDetailClickListener implements View.OnClickListener {
	final String gameKey;
	final FriendInviteAdapter adapter;

	AgreedDetailClickListener(FriendInviteAdapter adapter,
			String gameKey) {
		this.adapter = adapter;
		this.gameKey = gameKey;
	}

	@Override
	public void onClick(View view) {
		this.adapter.progressDialog.show();
		GameInfoLoader.loadGameInfo(this.adapter.handler, this.gameKey,
				new AgreedGameInfoCallback(this));
	}
}
