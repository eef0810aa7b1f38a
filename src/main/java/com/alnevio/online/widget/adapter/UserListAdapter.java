/*
 * Backs rows of users, each with an avatar, a gender badge and a name, and tracks which users are
 * selected. The constructor filters the given list. getView rebinds recycled ThumbnailItemView
 * rows and attaches UserItemClickListener, which edits selectedIds and notifies the adapter.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.callback.SelectionListener;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.ThumbnailItemView;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
	ArrayList users;
	/**
	 * User ids, boxed as Long, of the selected users. UserItemClickListener adds and removes them.
	 */
	public ArrayList selectedIds = new ArrayList();
	Context context;
	ImageLoader avatarLoader;
	SelectionListener selectionListener;
	public boolean selectionMode = false;

	public UserListAdapter(Context context, ArrayList users) {
		this.context = context;
		// drop users with a negative age and the current user
		ArrayList removed = new ArrayList();
		for (int i = 0; i < users.size(); i++) {
			long userId = ((UserInfo) users.get(i)).getSdkUserId();
			if (((UserInfo) users.get(i)).getAge() < 0) {
				removed.add(users.get(i));
			} else if (userId == SocialCore.getInstance().getSdkUser()
					.getSdkUserId()) {
				removed.add(users.get(i));
			}
		}

		for (int i = 0; i < removed.size(); i++) {
			users.remove(removed.get(i));
		}
		this.users = users;
		this.avatarLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	public Object getItem(int position) {
		// Returns the position, boxed, and not the UserInfo at that position.
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoGridHolder holder;
		if (convertView == null) {
			ThumbnailItemView itemView = new ThumbnailItemView(
					this.context);

			holder = new PhotoGridHolder(this);
			convertView = itemView;
			holder.headImage = itemView.getImage();
			holder.nameText = itemView
					.getTitleText();
			holder.badgeImage = itemView
					.getFlagIcon();
			holder.bgImage = itemView
					.getSelectIcon();
			convertView.setTag(holder);
		} else {
			holder = (PhotoGridHolder) convertView.getTag();
		}
		UserInfo user = (UserInfo) this.users.get(position);
		// Each bind starts an avatar load that writes into this row's image view through
		// UserAvatarCallback.
		this.avatarLoader.load(user.getHeadUrl(),
				new UserAvatarCallback(this, holder.headImage));

		// A sex value of 1 gets the woman.png badge. Any other value gets man.png.
		if (1 == user.getSex()) {
			holder.badgeImage.setBackgroundDrawable(this.avatarLoader
					.getDrawable(this.context, "woman.png"));
		} else {
			holder.badgeImage.setBackgroundDrawable(this.avatarLoader
					.getDrawable(this.context, "man.png"));
		}
		holder.nameText.setText(user.getDisplayName());

		long userId = user.getSdkUserId();

		long selfId = SocialCore.getInstance().getSdkUser().getSdkUserId();
		// The check shows only for a selected user who is not the signed-in user.
		if ((this.selectedIds.contains(Long.valueOf(userId))) && (userId != selfId)) {
			holder.bgImage.setVisibility(View.VISIBLE);
		} else {
			holder.bgImage.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new UserItemClickListener(this, userId,
				holder.bgImage, selfId));

		// Each bind registers an ItemLayoutListener. After the next layout it removes itself and
		// sets the row's height to its width.
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ItemLayoutListener(this, convertView));
		return convertView;
	}
}
