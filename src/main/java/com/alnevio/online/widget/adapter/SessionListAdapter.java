/*
 * Builds the conversation list from caller-owned maps: the last message per friend and per group,
 * their unread counts, and group info. The list is a snapshot that changes only when
 * notifyDataSetChanged runs. That call merges both message maps, sorts them newest first with
 * compare, and puts up to three ConnectManager notices ahead of them. getView then picks a name,
 * placeholder head and unread count by category and by group or friend, and renders the subtitle
 * and a capped unread badge.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.EmojiTextUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.ChatHeadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Conversation rows: the system, dynamic and chat notices first (when ConnectManager holds one),
 * then the friend and group sessions, newest first. Each session is its last Message. The rows
 * are rebuilt from the live maps on notifyDataSetChanged. The name view is tagged "name" + position
 * and the head "icon" + position for ChatListFragment, which fills names and icons of chat rows.
 */
public class SessionListAdapter extends BaseAdapter implements Comparator<Message> {
	private Context context;
	private Map friendMap, friendUnread, groupMap, groupUnread, groupInfoMap;
	/**
	 * Empty until the first notifyDataSetChanged, so getCount returns 0 before then.
	 */
	private ArrayList<Message> sessions = new ArrayList<Message>();
	private ImageLoader imageManager = ImageLoader.getInstance();

	public SessionListAdapter(Context context, Map friendMap, Map friendUnread, Map groupMap, Map groupUnread,
			Map groupInfoMap, ListView listView) {
		this.context = context;
		this.friendMap = friendMap;
		this.friendUnread = friendUnread;
		this.groupMap = groupMap;
		this.groupUnread = groupUnread;
		this.groupInfoMap = groupInfoMap;
	}

	@Override
	public void notifyDataSetChanged() {
		// The map values are copied into a new list, so sorting never reorders the caller's data.
		ArrayList<Message> chats = new ArrayList<Message>(friendMap.values());
		chats.addAll(groupMap.values());
		Collections.sort(chats, this);
		sessions.clear();
		ConnectManager manager = ConnectManager.getInstance();
		// Notices always keep the order system, dynamic, chat and are not sorted by time; null
		// notices are skipped.
		for (Message notice : new Message[] { manager.getSysNotice(), manager.getDynamicNotice(), manager.getChatNotice() }) {
			if (notice != null) {
				sessions.add(notice);
			}
		}
		sessions.addAll(chats);
		super.notifyDataSetChanged();
	}

	@Override
	public int compare(Message a, Message b) {
		// Returns 1 when a is older, so later times sort first; times 100 and 200 end up ordered
		// 200, 100. Comparing explicitly avoids the overflow that subtracting two longs and
		// narrowing to int could cause.
		return a.getTime() < b.getTime() ? 1 : a.getTime() > b.getTime() ? -1 : 0;
	}

	/**
	 * The rows in display order.
	 */
	public List getItems() {
		return sessions;
	}

	/**
	 * Null for a position that holds no session.
	 */
	public Message getSession(int position) {
		// Bounds-checked, unlike getView, which reads sessions directly.
		return position >= 0 && position < sessions.size() ? sessions.get(position) : null;
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return getSession(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatHeadView view = convertView == null ? new ChatHeadView(context) : (ChatHeadView) convertView;
		Message message = sessions.get(position);
		view.getNameText().setTag("name" + position);
		view.getHeadImage().setTag("icon" + position);
		view.getRightText().setText(message.getShowTime());
		view.getGroupIcon().setVisibility(View.GONE);
		CharSequence name;
		String head;
		Integer unread;
		MessageCategory category = message.getMessageType();
		if (category == MessageCategory.CHAT) {
			// A positive group id marks a group chat; 0 or less is handled as a one-to-one chat.
			if (message.getGroupId() > 0) {
				GroupInfo group = (GroupInfo) groupInfoMap.get(message.getGroupId());
				name = group == null ? "" : group.grpName;
				head = "group_head_loading.png";
				unread = (Integer) groupUnread.get(message.getGroupId());
				view.getGroupIcon().setVisibility(View.VISIBLE);
			} else {
				// The peer is the other party: the recipient for messages this user sent, the
				// sender otherwise.
				long peer = message.isOneSelf() ? message.getToUserId() : message.getFromUserId();
				UserInfo user = SocialCore.getInstance().getCache().get(peer);
				name = user == null ? "" : user.getDisplayName();
				head = "head_loading.png";
				// Null when the map has no entry for the peer, which hides the badge below.
				unread = (Integer) friendUnread.get(peer);
			}
		} else {
			name = StringResources.getString(category == MessageCategory.SYS ? "system_message"
					: category == MessageCategory.DYNAMIC ? "latestnews" : "notice_message");
			head = "sysmessage.png";
			// A notice counts as one unread item until it is read, then as zero.
			unread = message.isRead() ? 0 : 1;
		}
		view.getNameText().setText(name);
		view.getHeadImage().setImageDrawable(imageManager.getDrawable(context, head));
		MessageType type = message.getContentType();
		// Voice messages show a fixed voice label and PIC or GIF a picture label. Other types show
		// their content with expressions rendered.
		view.getSubtitleText().setText(type == MessageType.VOICE ? StringResources.getString("msg_voice")
				: type == MessageType.PIC || type == MessageType.GIF ? StringResources.getString("msg_picture")
				: EmojiTextUtils.buildExpressionText(context, message.getContent()));
		// Hidden at 0 or less, "99+" above 99, as GroupListAdapter shows it.
		TextView badge = view.getUnreadBadge();
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
		badge.setVisibility(unread == null || unread <= 0 ? View.INVISIBLE : View.VISIBLE);
		if (unread != null) {
			// For example, 150 unread shows "99+" at 7 sp, while 5 shows "5" at 9 sp.
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, unread > 99 ? 7.0F : 9.0F);
			badge.setText(unread > 99 ? "99+" : unread + "");
		}
		return view;
	}
}
