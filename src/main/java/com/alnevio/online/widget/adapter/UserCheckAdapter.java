/*
 * Adapts a list of UserInfo objects to RecommendItemView cells with a check box. An ItemViewHolder
 * stored as the cell's tag avoids repeated view lookups. The adapter is also the check box
 * listener, so every tick or untick, including those caused by binding, updates selectedUsers.
 * Each bind attaches new click listeners to the cell and the avatar and starts a head image load.
 */
package com.alnevio.online.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.RecommendItemView;

import java.util.ArrayList;

/**
 * Grid of users (domain UserInfo) with a check box each. The ids of the ticked users are kept as
 * Long in selectedUsers. The list is held by reference, so refilling it and notifying shows a new
 * batch.
 */
public class UserCheckAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	Context context;
	private ArrayList users;
	public ArrayList selectedUsers = new ArrayList();
	private ImageLoader imageManager = ImageLoader.getInstance();

	public UserCheckAdapter(Activity activity, ArrayList users) {
		this.context = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			RecommendItemView view = new RecommendItemView(context);
			holder = new ItemViewHolder(this);
			holder.avatar = view.getAvatarView();
			holder.nameText = view.getNameView();
			holder.detailText = view.getInfoView();
			holder.genderIcon = view.getIconView();
			holder.container = view.getInfoLayout();
			holder.checkBox = view.getCheckBox();
			// Set once per cell. Later binds call setChecked, which fires this listener with
			// whichever user is then tagged on the box.
			holder.checkBox.setOnCheckedChangeListener(this);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		UserInfo user = (UserInfo) users.get(position);
		// The tag must name this row's user before setChecked, which calls onCheckedChanged.
		holder.checkBox.setTag(user);
		// contains uses equals on the Long id, so a recycled box shows this user's state rather
		// than the previous user's.
		holder.checkBox.setChecked(selectedUsers.contains(user.getSdkUserId()));
		// A new listener on every bind, so the click refers to the current row's user and box.
		convertView.setOnClickListener(new CheckBoxClickListener(this, holder.checkBox, user));
		String url = user.getHeadUrl();
		holder.avatar.setOnClickListener(new PictureClickListener(this, url));
		imageManager.load(url, new ImageLoadCallback(this, url, url, holder.avatar, "head_loading.png"));
		holder.nameText.setText(user.getDisplayName());
		// Negative ages display as 0.
		holder.detailText.setText(Math.max(user.getAge(), 0) + "");
		// Any sex value other than 1 uses the man assets.
		boolean woman = user.getSex() == 1;
		holder.container.setBackgroundDrawable(imageManager.getDrawable(context, woman ? "woman_bg.9.png" : "man_bg.9.png"));
		holder.genderIcon.setImageDrawable(imageManager.getDrawable(context, woman ? "l_woman.png" : "l_man.png"));
		return convertView;
	}

	/**
	 * Keeps selectedUsers equal to the ticked boxes; removing first keeps each id once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		Long id = ((UserInfo) button.getTag()).getSdkUserId();
		// id is declared Long, so this calls remove(Object); a primitive long would not compile
		// here, and an int would select remove(int index).
		selectedUsers.remove(id);
		if (checked) {
			selectedUsers.add(id);
		}
	}
}
