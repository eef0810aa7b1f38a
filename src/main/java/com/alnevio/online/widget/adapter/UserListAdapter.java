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

/**
 * Grid of users with a toggle selection, kept as a list of user ids in selectedIds.
 */
public class UserListAdapter extends BaseAdapter {
	ArrayList users;
	public ArrayList selectedIds = new ArrayList();
	Context context;
	ImageLoader avatarLoader;
	SelectionListener selectionListener;
	public boolean selectionMode = false;

	/**
	 * Edits the caller's list in place and then keeps it. getSdkUser() is dereferenced without a
	 * null check, so a signed-in SDK user is required.
	 */
	public UserListAdapter(Context paramContext, ArrayList paramArrayList) {
		this.context = paramContext;
		// drop users with a negative age and the current user
		ArrayList localArrayList = new ArrayList();
		for (int i = 0; i < paramArrayList.size(); i++) {
			long userId = ((UserInfo) paramArrayList.get(i)).getSdkUserId();
			if (((UserInfo) paramArrayList.get(i)).getAge() < 0) {
				localArrayList.add(paramArrayList.get(i));
			} else if (userId == SocialCore.getInstance().getSdkUser()
					.getSdkUserId()) {
				localArrayList.add(paramArrayList.get(i));
			}
		}

		// Removal runs after the scan so that deletions do not shift the indexes the loop above
		// walks.
		for (int i = 0; i < localArrayList.size(); i++) {
			paramArrayList.remove(localArrayList.get(i));
		}
		this.users = paramArrayList;
		this.avatarLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	/**
	 * Returns the position, not the user.
	 */
	public Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		PhotoGridHolder localPhotoGridHolder;
		if (paramView == null) {
			ThumbnailItemView localThumbnailItemView = new ThumbnailItemView(
					this.context);

			localPhotoGridHolder = new PhotoGridHolder(this);
			paramView = localThumbnailItemView;
			localPhotoGridHolder.headImage = localThumbnailItemView.getImage();
			localPhotoGridHolder.nameText = localThumbnailItemView
					.getTitleText();
			localPhotoGridHolder.badgeImage = localThumbnailItemView
					.getFlagIcon();
			localPhotoGridHolder.bgImage = localThumbnailItemView
					.getSelectIcon();
			paramView.setTag(localPhotoGridHolder);
		} else {
			localPhotoGridHolder = (PhotoGridHolder) paramView.getTag();
		}
		UserInfo localUserInfo = (UserInfo) this.users.get(paramInt);
		this.avatarLoader.load(localUserInfo.getHeadUrl(),
				new UserAvatarCallback(this, localPhotoGridHolder.headImage));

		// A sex value of 1 shows the woman badge. Any other value shows the man badge.
		if (1 == localUserInfo.getSex()) {
			localPhotoGridHolder.badgeImage.setBackgroundDrawable(this.avatarLoader
					.getDrawable(this.context, "woman.png"));
		} else {
			localPhotoGridHolder.badgeImage.setBackgroundDrawable(this.avatarLoader
					.getDrawable(this.context, "man.png"));
		}
		localPhotoGridHolder.nameText.setText(localUserInfo.getDisplayName());

		long l1 = localUserInfo.getSdkUserId();

		long l2 = SocialCore.getInstance().getSdkUser().getSdkUserId();
		// The signed-in user never shows a check, even when its id is in selectedIds.
		if ((this.selectedIds.contains(Long.valueOf(l1))) && (l1 != l2)) {
			localPhotoGridHolder.bgImage.setVisibility(View.VISIBLE);
		} else {
			localPhotoGridHolder.bgImage.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind, so a recycled row acts on its current user.
		paramView.setOnClickListener(new UserItemClickListener(this, l1,
				localPhotoGridHolder.bgImage, l2));

		// A layout listener is added on every bind, and each removes itself after its first call.
		paramView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ItemLayoutListener(this, paramView));
		return paramView;
	}
}
