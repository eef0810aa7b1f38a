/*
 * Backs a list of friend-invite messages and draws each row by the invite's state. It attaches the
 * listeners that accept, refuse or open game details. Those listeners and their callbacks share
 * the row's Message object and change its state in place, and their runnables then call
 * notifyDataSetChanged to redraw it. In selection mode each row shows a check icon, and the
 * message's playing flag holds whether that row is checked.
 */
package com.alnevio.online.widget.adapter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.constant.FriendInviteType;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.FriendRequestItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class FriendInviteAdapter extends BaseAdapter {
	/**
	 * Holds Message objects. getInvite casts each item, so any other type fails there.
	 */
	private LinkedList items;
	BaseActivity activity;
	/**
	 * Shared with the accept, refuse and detail listeners, which show it before a request. Their
	 * callbacks or runnables dismiss it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created on the thread that builds the adapter, and passed to GameInfoLoader by the detail
	 * listeners.
	 */
	Handler handler = new Handler();

	private boolean selectionMode = false;
	/**
	 * Message ids, boxed as Long, of rows checked through SelectItemClickListener.
	 */
	ArrayList selectedIds = new ArrayList();
	ConnectManager connectManager;
	/**
	 * The signed-in user's SDK id, read once in the constructor. It stays 0 when no SDK user
	 * exists at that point.
	 */
	long userId;
	boolean allSelected = false;

	public FriendInviteAdapter(BaseActivity activity,
			ProgressDialog progressDialog, LinkedList items) {
		this.activity = activity;
		this.items = items;
		this.progressDialog = progressDialog;
		this.connectManager = ConnectManager.getInstance();

		SdkUser sdkUser = SocialCore.getInstance().getSdkUser();
		if (sdkUser != null) {
			this.userId = sdkUser.getSdkUserId();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public ArrayList getSelectedIds() {
		return selectedIds;
	}

	public Message getInvite(int position) {
		return (Message) this.items.get(position);
	}

	/**
	 * Rows have no stable id, so the position stands in as one.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setSelectionMode(boolean enabled) {
		// An unchanged mode returns early and keeps the current selection. A real switch clears
		// selectedIds.
		if (this.selectionMode == enabled) {
			return;
		}
		this.selectionMode = enabled;

		this.selectedIds.clear();

		// Entering the mode clears every message's playing flag, so no row starts checked.
		if (this.selectionMode) {
			Iterator iterator = this.items.iterator();
			while (iterator.hasNext()) {
				((Message) iterator.next()).setPlaying(false);
			}
		}
		notifyDataSetChanged();
	}

	public void toggleSelectAll() {
		// Every flag takes the new value. Starting from false, the first call checks all rows and
		// the second unchecks them.
		this.allSelected = (!this.allSelected);
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			((Message) iterator.next()).setPlaying(this.allSelected);
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		this.allSelected = false;
		if (this.selectedIds != null) {
			this.selectedIds.clear();
		}
	}

	public boolean isAllSelected() {
		return this.allSelected;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FriendInviteViewHolder holder;
		// A new row builds a FriendRequestItemView and caches its children in a holder stored as
		// the view's tag. A recycled row reads that holder back, so the child lookups happen once
		// per view.
		if (convertView == null) {
			FriendRequestItemView itemView = new FriendRequestItemView(
					this.activity);
			holder = new FriendInviteViewHolder(this);
			itemView.setTag(holder);

			// The holder's names differ from the item view's getters. The detail button is the
			// experience button, contentView is the subtitle, timeView is the status and titleView
			// is the name view.
			holder.agreeButton = itemView
					.getAgreeButton();
			holder.detailButton = itemView
					.getExperienceButton();
			holder.refuseButton = itemView
					.getRefuseButton();
			holder.buttonsLayout = itemView
					.getButtonLayout();
			holder.checkIcon = itemView
					.getCheckIcon();
			holder.contentView = itemView
					.getSubtitleView();
			holder.timeView = itemView
					.getStatusView();
			holder.titleView = itemView
					.getNameView();
			convertView = itemView;
		} else {
			holder = (FriendInviteViewHolder) convertView.getTag();
		}
		final Message invite = getInvite(position);
		String friendInviteKey = invite.getReserved();

		// The invite's reserved int picks the row layout. A recycled row keeps whatever the
		// previous invite set, so the cases set the visibility they depend on.
		switch (FriendInviteType.fromValue(invite.getReservedInt())) {
		case FRIEND_INVITE:
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setVisibility(View.VISIBLE);
			holder.refuseButton.setText(StringResources
					.getString("refuse"));
			holder.agreeButton.setText(StringResources
					.getString("agree"));
			holder.titleView.setText(StringResources
					.getString("friend_invite"));
			holder.buttonsLayout.setVisibility(View.VISIBLE);

			// This is the sender's id. The field userId holds the signed-in user.
			final long senderId = invite.getFromUserId();

			// A title that is not an integer, or a null title, leaves requestId at 0.
			int requestId = 0;

			try {
				requestId = Integer.parseInt(invite.getTitle());
			} catch (Exception e) {
			}

			holder.agreeButton
					.setOnClickListener(new AddFriendClickListener(
							FriendInviteAdapter.this, senderId, requestId,
							invite));

			holder.refuseButton
					.setOnClickListener(new RefuseFriendClickListener(
							FriendInviteAdapter.this, senderId, requestId,
							invite));

			// The invite's reserved string goes to the detail listener as its game key.
			holder.detailButton
					.setOnClickListener(new ViewDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		// Agree, refuse and log entries only change the title and hide the button row, so they
		// replace no listeners.
		case FRIEND_INVITE_AGREE:
			holder.titleView.setText(StringResources
					.getString("friend_invite_result"));
			holder.buttonsLayout.setVisibility(View.GONE);
			break;
		case FRIEND_INVITE_REFUSE:
			holder.titleView.setText(StringResources
					.getString("friend_invite_result"));
			holder.buttonsLayout.setVisibility(View.GONE);
			break;
		case FRIEND_INVITE_LOG:
			holder.titleView.setText(StringResources
					.getString("friend_invite_log"));
			holder.buttonsLayout.setVisibility(View.GONE);
			break;
		case FRIEND_INVITE_AGREED:
			holder.titleView.setText(StringResources
					.getString("friend_invite"));
			holder.buttonsLayout.setVisibility(View.VISIBLE);
			holder.refuseButton.setVisibility(View.GONE);
			holder.agreeButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setText(StringResources
					.getString("agreed"));
			// Clearing the listener stops a recycled button from still acting on an earlier
			// invite. The agreed button only shows a label.
			holder.agreeButton.setOnClickListener(null);
			holder.detailButton
					.setOnClickListener(new AgreedDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		case FRIEND_INVITE_REFUSED:
			holder.titleView.setText(StringResources
					.getString("friend_invite"));
			holder.buttonsLayout.setVisibility(View.VISIBLE);
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setVisibility(View.GONE);
			holder.refuseButton.setText(StringResources
					.getString("refused"));
			// The refused label likewise carries no listener, so a recycled button cannot send
			// another refusal.
			holder.refuseButton.setOnClickListener(null);
			holder.detailButton
					.setOnClickListener(new RefusedDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		default:
			break;
		}

		// Time and content are set after the switch, so every state gets them, unmatched ones
		// included.
		holder.timeView.setText(invite.getShowTime());
		holder.contentView.setText(invite.getContent());

		// In selection mode the icon's selected state mirrors the playing flag, and a new
		// SelectItemClickListener binds the icon to this row's invite. Outside the mode the icon
		// is hidden.
		if (this.selectionMode) {
			holder.checkIcon.setVisibility(View.VISIBLE);

			holder.checkIcon.setSelected(invite
					.isPlaying());
			holder.checkIcon
					.setOnClickListener(new SelectItemClickListener(
							FriendInviteAdapter.this, invite));
			return convertView;
		}
		holder.checkIcon.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Returns the Message itself, the same object getInvite gives.
	 */
	public Object getItem(int position) {
		return getInvite(position);
	}
}
