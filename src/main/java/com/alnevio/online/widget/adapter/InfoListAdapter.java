/*
 * Adapter that shows Message objects in UserInfoView rows: content as the subtitle, title as the
 * name, show time in the count field, and the reserved field as the avatar URL. The list is held
 * by reference, so a caller that changes it must call notifyDataSetChanged. On every bind the like
 * icon and quote text are hidden and an avatar load is started.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.UserInfoView;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Must hold only Message objects, because getEntry casts each element.
	 */
	private List listItems;
    ImageLoader imageManager;
	
	public InfoListAdapter(Context context, List data) {
        this.context = context;
        listItems = data;
        imageManager = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public Message getEntry(int position) {
		return (Message) listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserInfoView userInfoView;
		// The UserInfoView itself is reused with no holder, since it exposes its children through
		// getters.
		if (convertView == null) {
			userInfoView = new UserInfoView(context);
			convertView = userInfoView;
		}
		else {
            userInfoView = (UserInfoView) convertView;
		}

		Message info = getEntry(position);

        TextView moodTextView = userInfoView.getSubtitleText();
		moodTextView.setText(info.getContent());
		userInfoView.getLikeIcon().setVisibility(View.GONE);
		userInfoView.getQuoteText().setVisibility(View.GONE);
		userInfoView.getNameText().setText(info.getTitle());

		userInfoView.getCountText().setText(info.getShowTime());
		ImageView head = userInfoView.getAvatarImage();
        // The reserved field is loaded as the avatar URL. It is set as the tag before the load so
        // that InfoImageCallback can drop a result meant for an earlier message in this row.
        String iconPath = info.getReserved();
        head.setTag(iconPath);

        imageManager.load(iconPath, new InfoImageCallback(this, head, iconPath));

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}
}
