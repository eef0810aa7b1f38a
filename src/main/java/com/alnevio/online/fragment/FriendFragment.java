/*
 * One screen serves three uses chosen by type. For 0 it shows entry rows above the list and opens
 * profiles; for other values rows toggle selection and a confirm button sends the picks. friendIds
 * is the single list that FriendListAdapter draws from. It is rebuilt from ConnectManager's follow
 * list, and missing user info is fetched per row. The fragment listens for notice changes from
 * onActivityCreated until onDestroy, so the rows are rebuilt while it lives.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.constant.AddSource;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.NoticeListener;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.widget.FriendRecommendDialog;
import com.alnevio.online.widget.adapter.FriendListAdapter;

import java.util.ArrayList;

/**
 * 好友. Without arguments (home tab 2) it lists the followed users, a tap opens the profile, and
 * entries lead to recommended friends, friend requests and the user's rooms. With "type" 1 the
 * ticked friends (and "friendId" preselected) get a new room; with "type" 2 they are invited to
 * room "GroupId", leaving out the "inroom" members.
 */
public class FriendFragment extends BaseViewFragment implements OnClickListener, OnItemClickListener,
		NoticeListener {

	/** Profile user id key: the same string as UserGridAdapter.friendUserIdKey. */
	public static final String KEY_USER_ID = "frienduserId";

	SocialCore socialCore;
	ConnectManager connectManager;
	/**
	 * Rebuilt on every confirm from the adapter's selection, in selection order.
	 */
	long[] selectedFriends;
	FriendRecommendDialog friendsDialog;
	/**
	 * 0 when there are no arguments or no type key, since Bundle.getInt defaults to 0.
	 */
	private int type;
	private long groupId;
	/**
	 * groupId and friendId default to 0 when absent; a friendId of 0 or less means nothing is
	 * preselected.
	 */
	private long friendId;
	/**
	 * Members to leave out of the list. It may be null, which isInRoom treats as empty.
	 */
	private ArrayList inRoom;
	/**
	 * Boxed Long ids in display order. The adapter holds this same object, so change it in place
	 * and never reassign it.
	 */
	private ArrayList friendIds = new ArrayList();
	private FriendListAdapter adapter;
	private ListView friendList;
	private TextView recommendEntry, requestEntry, roomEntry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		socialCore = SocialCore.getInstance();
		connectManager = ConnectManager.getInstance();
		Bundle arguments = getArguments();
		if (arguments != null) {
			type = arguments.getInt("type");
			groupId = arguments.getLong("GroupId");
			friendId = arguments.getLong("friendId");
			inRoom = (ArrayList) arguments.getSerializable("inroom");
		}
		// The home tab shows no title bar of its own; the picking modes need one for the confirm
		// button.
		setTitleBarEnabled(type != 0);
		setLoadingEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (type != 0) {
			// Any nonzero type other than 2 gets the create-room title.
			setTitle(StringResources.getString(type == 2 ? "add_user_inroom" : "creategroup"));
			titleRightText.setVisibility(View.VISIBLE);
			titleRightText.setText(StringResources.getString("confirm"));
			titleRightText.setOnClickListener(this);
		}
		adapter = new FriendListAdapter(activity, friendIds, type);
		// The passed friend starts ticked, and loadFriends also puts it first if it is not
		// followed.
		if (friendId > 0) {
			adapter.selectedIds.add(friendId);
		}
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(this);
		// Paired with removeNoticeListener in onDestroy.
		connectManager.addNoticeListener(this);
		loadFriends();
	}

	@Override
	protected View createContentView() {
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		// Entry rows exist only for type 0. In other modes the three entry fields stay null, so
		// their branches in onClick never match.
		if (type == 0) {
			recommendEntry = createEntry(body, "recomfriend", "addpopup_adduser.png");
			requestEntry = createEntry(body, "friend_invite", "sysmessage.png");
			roomEntry = createEntry(body, "my_house", "addpopup_groupchat.png");
		}
		friendList = new ListView(activity);
		friendList.setDivider(resourceHelper.getDrawable(activity, "list_divider.9.png"));
		friendList.setSelector(resourceHelper.createSelector(activity, "", "list_selector_pressed.png"));
		body.addView(friendList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return body;
	}

	private TextView createEntry(LinearLayout body, String key, String icon) {
		// 10 dp in pixels, used for both the padding and the gap beside the icon.
		int padding = DensityUtils.dipToPx(activity, 10);
		TextView entry = new TextView(activity);
		entry.setText(StringResources.getString(key));
		entry.setTextColor(Color.BLACK);
		entry.setTextSize(16);
		entry.setGravity(Gravity.CENTER_VERTICAL);
		entry.setPadding(padding, padding, padding, padding);
		entry.setCompoundDrawablePadding(padding);
		entry.setCompoundDrawablesWithIntrinsicBounds(resourceHelper.getDrawable(activity, icon), null, null, null);
		entry.setBackgroundDrawable(resourceHelper.createSelector(activity, "", "list_selector_pressed.png"));
		entry.setOnClickListener(this);
		body.addView(entry, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return entry;
	}

	/**
	 * Rebuilds the rows from ConnectManager's follow list and asks for the users not cached yet;
	 * each answer redraws through refreshFriendItem.
	 */
	private void loadFriends() {
		// Cleared and refilled in place because the adapter holds this list.
		friendIds.clear();
		for (Object info : connectManager.getNoticeList()) {
			long id = ((FriendInfo) info).friendId;
			// contains uses Long equality, so repeated follow entries and room members are
			// dropped. For example, follows 5, 7, 5 with member 7 give [5].
			if (!isInRoom(id) && !friendIds.contains(id)) {
				friendIds.add(id);
			}
		}
		// A preselected friend missing from the list goes to the front. For example, friendId 9
		// with [5] gives [9, 5].
		if (friendId > 0 && !friendIds.contains(friendId)) {
			friendIds.add(0, friendId);
		}
		// Redraws before fetching, so the rows appear at once with whatever the cache already
		// holds.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < friendIds.size(); i++) {
			long id = (Long) friendIds.get(i);
			// Only ids absent from the cache are fetched, and each request carries its row index
			// i.
			if (!socialCore.getCache().containsKey(id)) {
				UserInfoCache.fetchUserInfo(handler, id, new FriendInfoCallBack(this, id, i));
			}
		}
	}

	private boolean isInRoom(long id) {
		if (inRoom != null) {
			for (Object user : inRoom) {
				// Linear scan of the members for each followed id.
				if (((UserInfo) user).getSdkUserId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A loaded UserInfo is already in the cache, and a failed one (its id) shows the id, so the
	 * row only needs redrawing.
	 */
	void refreshFriendItem(Object info, int index) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Run when the tab is selected. The recommended friends are asked for once per screen.
	 */
	public void refresh() {
		loadFriends();
		if (friendsDialog == null) {
			loadRecommendFriends();
		}
	}

	private void loadRecommendFriends() {
		if (friendsDialog == null) {
			friendsDialog = new FriendRecommendDialog(activity);
		}
		// Asks for recommendations for the signed-in user from SocialCore, with IDTYPE.IDNA and 1
		// as passed; RecommendCallBack receives the result.
		connectManager.loadRecommendFriends(new IdInfo(socialCore.getSdkUser().getSdkUserId(), IDTYPE.IDNA, ""), 1,
				new RecommendCallBack(this));
	}

	/**
	 * May be called off the UI thread.
	 */
	void showFriendsDialog(ArrayList list) {
		// post moves the dialog work onto the fragment's UI queue.
		post(new ShowFriendsDialogRunnable(this, list));
	}

	@Override
	public void onNoticeChanged() {
		// A follow-list change rebuilds the rows and fetches any newly followed users that are not
		// cached.
		loadFriends();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes friendIds directly; the list has no header views added here.
		Object userId = friendIds.get(position);
		if (type == 0) {
			Bundle bundle = new Bundle();
			bundle.putLong(KEY_USER_ID, (Long) userId);
			bundle.putInt("source", AddSource.FRIEND.getValue());
			startBaseFragment(UserInfoFragment.class, bundle);
		} else {
			// userId stays an Object, so remove(Object) is chosen over remove(int). It returns
			// false when the id was not selected, so tapping id 5 twice adds it and then removes
			// it.
			if (!adapter.selectedIds.remove(userId)) {
				adapter.selectedIds.add(userId);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == recommendEntry) {
			loadRecommendFriends();
		} else if (v == requestEntry) {
			startBaseFragment(FriendsMessageCenterFragment.class);
		} else if (v == roomEntry) {
			startBaseFragment(ListRoomFragment.class);
		} else if (v == titleRightText && !TimeUtils.isRepeatedTap()) {
			if (adapter.selectedIds.isEmpty()) {
				showToast(StringResources.getString("no_selected"));
				return;
			}
			// Unboxes the selected ids into a primitive array in selection order. For example, a
			// selection of [9, 5] gives {9, 5}.
			selectedFriends = new long[adapter.selectedIds.size()];
			for (int i = 0; i < selectedFriends.length; i++) {
				selectedFriends[i] = (Long) adapter.selectedIds.get(i);
			}
			showLoading();
			// A new room invites the friends once it exists (GroupCreateListener).
			if (type == 2) {
				// Invite mode sends the picks straight to the existing room, and NavigateCallBack
				// gets the outcome.
				connectManager.getChatManager().groupInvite(groupId, selectedFriends, new NavigateCallBack(this));
			} else {
				// The room is named after the user's display name. Adding "" makes a null name
				// become the text null instead of passing null.
				connectManager.getChatManager().createGroup(socialCore.getUserInfo().getDisplayName() + "",
						new GroupCreateListener(this));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops notice callbacks from reaching this fragment after it is destroyed.
		connectManager.removeNoticeListener(this);
		if (friendsDialog != null) {
			// Only a dialog that was created, through a recommend load, needs dismissing.
			friendsDialog.dismiss();
		}
	}
}
