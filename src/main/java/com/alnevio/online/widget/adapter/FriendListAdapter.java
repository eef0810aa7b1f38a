/*
 * Adapts a list of user ids to FriendItemView rows. getView reuses or builds a row, tags each
 * child with its position, fills name, age and sign from SocialCore's user cache, and picks
 * gender-specific backgrounds. The head image loads asynchronously through ImageLoader and is
 * applied only if the avatar still carries this row's tag. The id list and selectedIds are held by
 * reference, so callers change them and then call notifyDataSetChanged.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ImageCallback;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.FriendItemView;

import java.util.ArrayList;

/**
 * Rows of users given by id (Long). Each row is filled from SocialCore's cache, or shows the id
 * while the user is unknown. The views carry the tags "head", "name", "age", "sign", "sex" and
 * "layout" + position, so hosts can refill a row. A mode other than 0 makes rows selectable: the
 * ids in selectedIds show a check.
 */
public class FriendListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList userIds;
	private int mode;
	/**
	 * Public and mutable. contains compares with equals, so ids here must have the same boxed type
	 * as those in userIds; for example, Long 42 does not match Integer 42.
	 */
	public ArrayList selectedIds = new ArrayList();
	private ImageLoader imageManager = ImageLoader.getInstance();

	public FriendListAdapter(Context context, ArrayList userIds, int mode) {
		this.context = context;
		this.userIds = userIds;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return userIds.size();
	}

	@Override
	public Object getItem(int position) {
		return userIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendItemView view = (FriendItemView) convertView;
		if (view == null) {
			view = new FriendItemView(context);
			// Runs only for newly built rows; a recycled row keeps these settings.
			view.getAddButton().setVisibility(View.GONE);
			view.getBadge().setImageDrawable(imageManager.getDrawable(context, "friendrecommen_check_pressed.png"));
		}
		final ImageView avatar = view.getAvatar();
		final String tag = "head" + position;
		avatar.setTag(tag);
		view.getNameText().setTag("name" + position);
		view.getLevelText().setTag("age" + position);
		view.getStatusText().setTag("sign" + position);
		view.getLevelIcon().setTag("sex" + position);
		view.getInfoLayout().setTag("layout" + position);
		Object id = userIds.get(position);
		// In mode 0 the check badge is always hidden, whatever selectedIds holds.
		view.getBadge().setVisibility(mode != 0 && selectedIds.contains(id) ? View.VISIBLE : View.GONE);
		UserInfo user = SocialCore.getInstance().getCache().get(id);
		if (user == null) {
			// Unknown users show their raw id as the name, with age and sign left blank.
			view.getNameText().setText(id + "");
			view.getLevelText().setText("");
			view.getStatusText().setText("");
		} else {
			view.getNameText().setText(user.getDisplayName());
			view.getLevelText().setText(user.getAge() + "");
			// A sign stored as the literal text "null" is replaced by the no_sign string; any
			// other value is shown as it is.
			view.getStatusText().setText("null".equals(user.getSign()) ? StringResources.getString("no_sign") : user.getSign());
		}
		// Unknown users, and any sex value other than 1, get the man assets.
		boolean woman = user != null && user.getSex() == 1;
		view.getInfoLayout().setBackgroundDrawable(imageManager.getDrawable(context, woman ? "woman_bg.9.png" : "man_bg.9.png"));
		view.getLevelIcon().setImageDrawable(imageManager.getDrawable(context, woman ? "l_woman.png" : "l_man.png"));
		// A recycled row may carry another position by the time the image arrives; it is then
		// left alone.
		imageManager.load(user == null ? "" : user.getHeadUrl(), new ImageCallback() {
			@Override
			public void onStart() {
				avatar.setImageBitmap(imageManager.loadResBitmap(context, "head_loading.png"));
			}

			@Override
			public void onSuccess(Object image) {
				if (tag.equals(avatar.getTag())) {
					// A result that is not a Bitmap falls back to the loading placeholder.
					avatar.setImageBitmap(image instanceof Bitmap ? (Bitmap) image : imageManager.loadResBitmap(context, "head_loading.png"));
				}
			}
		});
		return view;
	}
}
