/*
 * Binds a mixed list of groups and users to rows built from ChatHeadView, loading each row's
 * avatar through the shared ImageLoader. getView creates a view and a MemberViewHolder only when
 * no recycled view is given; otherwise it reuses the holder stored as the view's tag. Before each
 * avatar load the avatar view is tagged with the row position. UserHeadCallback compares that tag
 * with its own position, so a load started for an earlier row of a recycled view does not
 * overwrite the current one.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.ChatHeadView;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {
    ImageLoader imageManager;
    Context context;
    /**
     * Elements are expected to be GroupInfo or UserInfo. An element of any other type leaves a
     * recycled row showing its previous contents.
     */
    private ArrayList items;

    public MemberListAdapter(Context context, ArrayList data) {
        this.items = data;
        this.imageManager = ImageLoader.getInstance();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;

        if (convertView == null) {
            holder = new MemberViewHolder(this);
            ChatHeadView view = new ChatHeadView(context);
            view.setTag(holder);
            holder.avatar = view.getHeadImage();
            holder.countText = view.getSubtitleText();
            holder.tagText = view.getUnreadBadge();
            holder.nameText = view.getNameText();
            holder.roleIcon = view.getGroupIcon();

            // The badge and subtitle are hidden once, when the view is created, and no bind shows
            // them again, so recycled views keep them hidden.
            holder.tagText.setVisibility(View.GONE);
            int sidePadding = DensityUtils.dipToPx(context, 2);
            int verticalPadding = DensityUtils.dipToPx(context, 10);
            holder.nameText.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
            holder.countText.setVisibility(View.GONE);
            convertView = view;
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        Object infoObj = getItem(position);
        if (infoObj instanceof GroupInfo) {
            GroupInfo groupInfo = (GroupInfo) infoObj;
            holder.avatar.setTag(position);
            ImageView image = holder.avatar;
            // A group without head image URLs gets the placeholder as a background and starts no
            // load.
            if (groupInfo.grpHeadImageUrls.length > 0) {
                imageManager.load(groupInfo.grpHeadImageUrls[0],
                        new MemberGroupHeadCallback(this, image, position));
            } else {

                image.setBackgroundDrawable(imageManager.getDrawable(context,
                        "group_head_loading.png"));
            }
            holder.nameText.setText(groupInfo.grpName);
            // Group rows show the role icon and user rows hide it. Both branches set it because a
            // recycled view may carry the other state.
            holder.roleIcon.setVisibility(View.VISIBLE);
        } else if (infoObj instanceof UserInfo) {
            holder.avatar.setTag(position);
            UserInfo userInfo = (UserInfo) infoObj;
            ImageView image = holder.avatar;
            imageManager.load(userInfo.getHeadUrl(), new UserHeadCallback(this,
                    image, position));
            holder.nameText.setText(userInfo.getDisplayName());
            holder.roleIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

}
