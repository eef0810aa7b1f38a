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

/**
 * Adapter over a list of invite messages. Each row shows buttons chosen by the invite type. In
 * selection mode a row also shows a check icon, whose state is kept in the message's playing flag.
 */
public class FriendInviteAdapter extends BaseAdapter {
	/**
	 * Held by reference to the caller's list, so changes the caller makes to it show up on the
	 * next redraw.
	 */
	private LinkedList items;
	BaseActivity activity;
	ProgressDialog progressDialog;
	Handler handler = new Handler();

	private boolean selectionMode = false;
	ArrayList selectedIds = new ArrayList();
	ConnectManager connectManager;
	/**
	 * Stays 0 when no SDK user is signed in at construction. The agree and refuse requests send it
	 * as the acting user.
	 */
	long userId;
	boolean allSelected = false;

	public FriendInviteAdapter(BaseActivity paramBaseActivity,
			ProgressDialog paramProgressDialog, LinkedList paramLinkedList) {
		this.activity = paramBaseActivity;
		this.items = paramLinkedList;
		this.progressDialog = paramProgressDialog;
		this.connectManager = ConnectManager.getInstance();

		SdkUser localSdkUser = SocialCore.getInstance().getSdkUser();
		if (localSdkUser != null) {
			this.userId = localSdkUser.getSdkUserId();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	public ArrayList getSelectedIds() {
		return selectedIds;
	}

	public Message getInvite(int paramInt) {
		return (Message) this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * A call with the current mode does nothing. A real switch empties selectedIds. Entering
	 * selection mode also clears every message's playing flag, so no row starts checked.
	 */
	public void setSelectionMode(boolean paramBoolean) {
		if (this.selectionMode == paramBoolean) {
			return;
		}
		this.selectionMode = paramBoolean;

		this.selectedIds.clear();

		if (this.selectionMode) {
			Iterator localIterator = this.items.iterator();
			while (localIterator.hasNext()) {
				((Message) localIterator.next()).setPlaying(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets every message's playing flag to the new allSelected value. selectedIds is not changed
	 * here.
	 */
	public void toggleSelectAll() {
		this.allSelected = (!this.allSelected);
		Iterator localIterator = this.items.iterator();
		while (localIterator.hasNext()) {
			((Message) localIterator.next()).setPlaying(this.allSelected);
		}
		notifyDataSetChanged();
	}

	/**
	 * Resets only allSelected and the id list. The messages' playing flags keep their values.
	 */
	public void clearSelection() {
		this.allSelected = false;
		if (this.selectedIds != null) {
			this.selectedIds.clear();
		}
	}

	public boolean isAllSelected() {
		return this.allSelected;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		FriendInviteViewHolder localFriendsGridHolder;
		// Rows are recycled, so a reused row keeps whatever the previous item set unless the code
		// below overwrites it.
		if (paramView == null) {
			FriendRequestItemView localFriendRequestItemView = new FriendRequestItemView(
					this.activity);
			localFriendsGridHolder = new FriendInviteViewHolder(this);
			localFriendRequestItemView.setTag(localFriendsGridHolder);

			// The holder's names differ from the item view's getters. The detail button is the
			// experience button, nameView is the subtitle, messageView is the status and titleView
			// is the name view.
			localFriendsGridHolder.agreeButton = localFriendRequestItemView
					.getAgreeButton();
			localFriendsGridHolder.detailButton = localFriendRequestItemView
					.getExperienceButton();
			localFriendsGridHolder.refuseButton = localFriendRequestItemView
					.getRefuseButton();
			localFriendsGridHolder.buttonsLayout = localFriendRequestItemView
					.getButtonLayout();
			localFriendsGridHolder.checkIcon = localFriendRequestItemView
					.getCheckIcon();
			localFriendsGridHolder.nameView = localFriendRequestItemView
					.getSubtitleView();
			localFriendsGridHolder.messageView = localFriendRequestItemView
					.getStatusView();
			localFriendsGridHolder.titleView = localFriendRequestItemView
					.getNameView();
			paramView = localFriendRequestItemView;
		} else {
			localFriendsGridHolder = (FriendInviteViewHolder) paramView.getTag();
		}
		final Message localFriendInvite = getInvite(paramInt);
		// This reserved string is the key the detail listeners load game info with.
		String friendInviteKey = localFriendInvite.getReserved();

		// The reserved int selects the row layout. The default case changes nothing, so such a row
		// keeps the recycled view's buttons.
		switch (FriendInviteType.fromValue(localFriendInvite.getReservedInt())) {
		case FRIEND_INVITE:
			localFriendsGridHolder.refuseButton.setVisibility(View.VISIBLE);
			localFriendsGridHolder.agreeButton.setVisibility(View.VISIBLE);
			localFriendsGridHolder.refuseButton.setText(StringResources
					.getString("refuse"));
			localFriendsGridHolder.agreeButton.setText(StringResources
					.getString("agree"));
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.VISIBLE);

			// This is the sender's id. It shadows the field userId, which holds the signed-in
			// user.
			final long userId = localFriendInvite.getFromUserId();

			// The title carries the request id as text, for example "42" gives 42. Text that does
			// not parse leaves 0, and 0 is sent.
			int requestId = 0;

			try {
				requestId = Integer.parseInt(localFriendInvite.getTitle());
			} catch (Exception e) {
			}

			localFriendsGridHolder.agreeButton
					.setOnClickListener(new AddFriendClickListener(
							FriendInviteAdapter.this, userId, requestId,
							localFriendInvite));

			localFriendsGridHolder.refuseButton
					.setOnClickListener(new RefuseFriendClickListener(
							FriendInviteAdapter.this, userId, requestId,
							localFriendInvite));

			localFriendsGridHolder.detailButton
					.setOnClickListener(new ViewDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		// Rows that report an answer hide the whole button layout.
		case FRIEND_INVITE_AGREE:
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite_result"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.GONE);
			break;
		case FRIEND_INVITE_REFUSE:
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite_result"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.GONE);
			break;
		case FRIEND_INVITE_LOG:
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite_log"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.GONE);
			break;
		// After a successful agree, the row shows a single "agreed" button and its detail button
		// uses the agreed-game listener.
		case FRIEND_INVITE_AGREED:
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.VISIBLE);
			localFriendsGridHolder.refuseButton.setVisibility(View.GONE);
			localFriendsGridHolder.agreeButton.setVisibility(View.VISIBLE);
			localFriendsGridHolder.agreeButton.setText(StringResources
					.getString("agreed"));
			// Clearing the listener makes the "agreed" button inert, even on a recycled row that
			// had an agree listener.
			localFriendsGridHolder.agreeButton.setOnClickListener(null);
			localFriendsGridHolder.detailButton
					.setOnClickListener(new AgreedDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		case FRIEND_INVITE_REFUSED:
			localFriendsGridHolder.titleView.setText(StringResources
					.getString("friend_invite"));
			localFriendsGridHolder.buttonsLayout.setVisibility(View.VISIBLE);
			localFriendsGridHolder.refuseButton.setVisibility(View.VISIBLE);
			localFriendsGridHolder.agreeButton.setVisibility(View.GONE);
			localFriendsGridHolder.refuseButton.setText(StringResources
					.getString("refused"));
			// Clearing the listener makes the "refused" button inert, even on a recycled row that
			// had a refuse listener.
			localFriendsGridHolder.refuseButton.setOnClickListener(null);
			localFriendsGridHolder.detailButton
					.setOnClickListener(new RefusedDetailClickListener(
							FriendInviteAdapter.this, friendInviteKey));
			break;
		default:
			break;
		}

		localFriendsGridHolder.messageView.setText(localFriendInvite.getShowTime());
		localFriendsGridHolder.nameView.setText(localFriendInvite.getContent());

		// The check state is read from the message's playing flag, not from selectedIds.
		if (this.selectionMode) {
			localFriendsGridHolder.checkIcon.setVisibility(View.VISIBLE);

			localFriendsGridHolder.checkIcon.setSelected(localFriendInvite
					.isPlaying());
			localFriendsGridHolder.checkIcon
					.setOnClickListener(new SelectItemClickListener(
							FriendInviteAdapter.this, localFriendInvite));
			return paramView;
		}
		localFriendsGridHolder.checkIcon.setVisibility(View.GONE);
		return paramView;
	}

	public Object getItem(int paramInt) {
		return getInvite(paramInt);
	}
}
