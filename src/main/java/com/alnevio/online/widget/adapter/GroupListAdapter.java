/*
 * List adapter that shows groups sorted by name with a Chinese-locale collator, each row with an
 * unread badge and a head image. notifyDataSetChanged rebuilds sortedGroups from the map's values,
 * and every read goes through that list. Until the first call getCount is 0, and after the map
 * changes it must be called again. getView builds or reuses a ChatHeadView with a GroupHolder in
 * its tag, fills it, and starts an asynchronous head load whose callback checks the image view's
 * tag.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.ChatHeadView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class GroupListAdapter extends BaseAdapter {
    Context context;
    /**
     * Only the values of this map are used; they are copied into sortedGroups on each
     * notifyDataSetChanged.
     */
    private Map groupList;
    /**
     * Unread counts looked up by GroupInfo.grpId.
     */
    private Map unreadCounts;
    /**
     * Display order of the rows; getCount, getGroupInfo and getView read this list, never
     * groupList.
     */
    private ArrayList sortedGroups = new ArrayList();
    /**
     * Package-visible because GroupHeadCallback reads it, together with context, to draw the
     * loading picture.
     */
    ImageLoader imageManager;

    public GroupListAdapter(Context context, Map groups, Map unread) {
        this.context = context;
        this.groupList = groups;
        this.unreadCounts = unread;
        this.imageManager = ImageLoader.getInstance();
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps a group from appearing twice after repeated calls.
        this.sortedGroups.clear();
        this.sortedGroups.addAll(this.groupList.values());
        // The collator orders names by Chinese-locale rules rather than by raw char codes.
        Collator collator = Collator.getInstance(Locale.CHINESE);
        Collections.sort(this.sortedGroups, new GroupNameComparator(this, collator));
        // The superclass call comes after sorting so that attached views redraw from the new
        // order.
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return this.sortedGroups.size();
    }

    public GroupInfo getGroupInfo(int position) {
        return (GroupInfo)this.sortedGroups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // A row is built only when there is no view to recycle, so setup that is the same for
        // every row (padding, hidden subtitle, default loading picture) runs once per view.
        if (convertView == null) {
            holder = new GroupHolder(this);
            ChatHeadView headView = new ChatHeadView(this.context);
            headView.setTag(holder);
            holder.headImage = headView.getHeadImage();
            holder.extraText = headView.getSubtitleText();
            holder.countText = headView.getUnreadBadge();
            holder.nameText = headView.getNameText();
            holder.badgeImage = headView.getGroupIcon();
            holder.headImage.setBackgroundDrawable(this.imageManager.getDrawable(this.context, "group_head_loading.png"));
            int sidePadding = DensityUtils.dipToPx(this.context, 2);
            int topPadding = DensityUtils.dipToPx(this.context, 10);
            // The bottom padding is a plain 10 and does not go through dipToPx like the other
            // three sides.
            holder.nameText.setPadding(sidePadding, topPadding, sidePadding, 10);
            holder.extraText.setVisibility(View.GONE);
            convertView = headView;
        } else {
            holder = (GroupHolder)convertView.getTag();
        }

        GroupInfo info = this.getGroupInfo(position);
        // A null result means the map has no entry for this group.
        Integer unread = (Integer)this.unreadCounts.get(info.grpId);
        // The badge is INVISIBLE when there is no count or the count is not positive, so it
        // keeps its layout space.
        if (unread == null) {
            holder.countText.setVisibility(View.INVISIBLE);
        } else if (unread <= 0) {
            holder.countText.setVisibility(View.INVISIBLE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
            // Counts over 99 show "99+" at 7sp, and 1 to 99 show the number at 9sp.
            if (unread > 99) {
                holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.0F);
                holder.countText.setText("99+");
            } else {
                holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                holder.countText.setText(unread + "");
            }
        }

        String url;
        // Only the first head URL is used. The tag is set before the load so GroupHeadCallback can
        // compare against it; with no URL the tag is empty and the callback keeps the loading
        // picture.
        if (info.grpHeadImageUrls.length > 0) {
            url = info.grpHeadImageUrls[0];
            holder.headImage.setTag(url);
            this.loadHead(holder.headImage, url);
        } else {
            holder.headImage.setTag("");
            this.loadHead(holder.headImage, "");
        }
        // Names wider than five ems are cut in the middle with an ellipsis, on a single line.
        holder.nameText.setText(info.grpName);
        holder.nameText.setMaxEms(5);
        holder.nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.nameText.setSingleLine(true);
        return convertView;
    }

    /**
     * Each call makes a new callback bound to this view and url, so a late result for an earlier
     * url is dropped by the tag check.
     */
    private void loadHead(ImageView imageView, String url) {
        this.imageManager.load(url, new GroupHeadCallback(this, imageView, url));
    }

    public Object getItem(int position) {
        return this.getGroupInfo(position);
    }
}
