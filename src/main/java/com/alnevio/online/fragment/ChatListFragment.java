/*
 * Shows the chat session list and routes taps on a session to the matching chat or notice screen.
 * In onCreate it registers with the ConnectManager singleton as a ChatDataListener and takes the
 * friend, group, unread and group-info maps that the SessionListAdapter later renders.
 * createContentView builds the ListView, and onViewCreated then binds the adapter to it. Data
 * changes, deletions and the list coming to rest all call scheduleRefresh, which posts refreshTask
 * on the shared handler. A long press opens a dialog whose confirm button deletes the session from
 * the database and the maps.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.ChatDataListener;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.ChatHeadView;
import com.alnevio.online.widget.adapter.SessionListAdapter;

import java.util.Map;

public class ChatListFragment extends BaseViewFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChatDataListener {
    private Map chatItems;
    private Map friendUnreadMap;
    private Map groupMap;
    private Map groupIds;
    /**
     * Created in onCreate and closed in onDestroy; deleteChat and deleteGroupChat use it to delete
     * stored messages.
     */
    private MessageSqLiteHelper messageDbHelper;
    ListView listView;
    Map pinnedItems;
    SessionListAdapter adapter;
    /**
     * Start of the visible row range; onScroll and onDataChanged update it.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;
    /**
     * Kept as one instance so that removeCallbacks in scheduleRefresh and onDestroy can cancel the
     * pending post.
     */
    Runnable refreshTask = new ChatItemRefresher(this);
    ConnectManager connectManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.messageDbHelper = new MessageSqLiteHelper(activity);
        connectManager = ConnectManager.getInstance();
        // Without a ConnectManager the fragment cannot get its maps, so the host activity is
        // closed and nothing else is set up.
        if (connectManager == null) {
            activity.finish();
            return;
        }
        connectManager.addChatDataListener(this);
        chatItems = connectManager.getFriendMap();
        friendUnreadMap = connectManager.getFriendUnreadMap();
        groupMap = connectManager.getGroupMap();
        groupIds = connectManager.getGroupUnreadMap();
        pinnedItems = connectManager.getGroupInfoMap();
        scheduleRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs listView to be non-null, so createContentView must have run before this point.
        this.adapter = new SessionListAdapter(activity, chatItems, friendUnreadMap, groupMap, groupIds, pinnedItems, listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // resourceHelper is assigned here, and updateChatItem later uses it to load icons.
        resourceHelper = ImageLoader.getInstance();
        listView = new ListView(activity);
        listView.setDivider(ImageLoader.getInstance().getDrawable(activity, "list_divider.9.png"));
        listView.setSelector(resourceHelper.createSelector(activity, "", "list_selector_pressed.png"));
        listView.setOnItemClickListener(this);
        LinearLayout layout1 = new LinearLayout(activity);
        layout1.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout1.setGravity(Gravity.BOTTOM);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        layout.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView empty = new TextView(activity);
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        // The empty-list tip starts hidden.
        empty.setVisibility(View.GONE);
        empty.setText(StringResources.getString("chats_tip"));
        layout.addView(empty, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectManager != null) {
            connectManager.removeChatDataListener(this);
        }
        if (this.messageDbHelper != null) {
            this.messageDbHelper.close();
        }
        // Removes any refresh still queued so that refreshTask does not run after the fragment is
        // destroyed.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onDataChanged() {
        // Redraws the rows first, then reads the visible positions from the updated list.
        this.adapter.notifyDataSetChanged();
        firstVisiblePosition = listView.getFirstVisiblePosition();
        lastVisiblePosition = firstVisiblePosition + listView.getLastVisiblePosition() + 1;
        scheduleRefresh();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Message message = this.adapter.getSession(position);
        if (message == null) {
            return;
        }
        // Each of the three notice categories clears its notice in the ConnectManager, opens its
        // own fragment and hides the row's badge. This relies on the row view being a
        // ChatHeadView.
        if (message.getMessageType() == MessageCategory.DYNAMIC) {
            AnalyticsUtils.recordEvent(activity, "click_newUser");
            connectManager.clearDynamicNotice();
            startBaseFragment(LatestNewsFragment.class);
            ((ChatHeadView) view).getUnreadBadge().setVisibility(View.GONE);
        } else if (message.getMessageType() == MessageCategory.SYS) {
            AnalyticsUtils.recordEvent(activity, "click_SystemMessages");
            connectManager.clearSysNotice();
            startBaseFragment(SystemMessageFragment.class);
            ((ChatHeadView) view).getUnreadBadge().setVisibility(View.GONE);
        } else if (message.getMessageType() == MessageCategory.CHAT_NOTICE) {
            connectManager.clearChatNotice();
            startBaseFragment(NoticeMessageFragment.class);
            ((ChatHeadView) view).getUnreadBadge().setVisibility(View.GONE);
        } else {
            Bundle bundle = new Bundle();
            // A group id of zero or less marks a one-to-one chat. The other party is the recipient
            // when the message is the user's own. For example, an own message sent to user 42
            // opens ChatFragment with key_user 42.
            if (message.getGroupId() <= 0L) {
                long fromUserId = message.isOneSelf() ? message.getToUserId() : message.getFromUserId();
                bundle.putInt("key_chat_type", ChatTargetType.CHAT_USER.getValue());
                bundle.putLong("key_user", fromUserId);
                startBaseFragment(ChatFragment.class, bundle);
            } else {
                bundle.putInt("key_chat_type", ChatTargetType.CHAT_ROOM.getValue());
                bundle.putLong("key_group", message.getGroupId());
                startBaseFragment(ChatFragment.class, bundle);
            }
        }
    }

    // Clears the unread state of a group (true) or of a single user (false).
    private void dismissChat(boolean isGroup, String id) {
        if (isGroup) {
            connectManager.clearGroupUnread(Long.parseLong(id));
        } else {
            connectManager.clearFriendUnread(Long.parseLong(id));
        }
    }

    void deleteChat(boolean isGroup, Message message) {
        if (isGroup) {
            deleteGroupChat(message.getGroupId());
        } else {
            // This picks the other party in the same way as onItemClick, so the session that is
            // removed is the conversation that was tapped.
            long userId = message.isOneSelf() ? message.getToUserId() : message.getFromUserId();
            this.messageDbHelper.deleteChatWithUser(userId);
            connectManager.removeFriendSession(userId);
            this.chatItems.remove(Long.valueOf(userId));
            // The unread count is cleared only if the user has an entry in the unread map.
            if (this.friendUnreadMap.containsKey(userId)) {
                dismissChat(false, userId + "");
            }
        }
        // Redraws the list and schedules a refresh after the maps have changed.
        onDataChanged();
    }

    private void deleteGroupChat(long groupId) {
        this.messageDbHelper.deleteGroupChat(groupId);
        this.groupMap.remove(Long.valueOf(groupId));
        // As for a user chat, the group's unread count is cleared only if an entry exists.
        if (groupIds.containsKey(groupId)) {
            dismissChat(true, groupId + "");
        }
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Message message = this.adapter.getSession(position);
        if (message == null) {
            // Returning false leaves the event unconsumed when the position has no session.
            return false;
        }
        showClearDialog(message);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void showClearDialog(Message message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(StringResources.getString("clearmessage_tip"));
        builder.setPositiveButton(StringResources.getString("cancel"), new CancelDialogListener(this));
        // The confirm label is on the negative button, and that button carries
        // DeleteMessageListener with the pressed message. The cancel label is on the positive
        // button.
        builder.setNegativeButton(StringResources.getString("confirm"), new DeleteMessageListener(this, message));
        builder.create().show();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Refreshes only after scrolling stops, so no refresh work is posted during a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scheduleRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisiblePosition = firstVisibleItem;
        // The range is half-open. For example, first 5 and count 4 cover rows 5 to 8, which gives
        // a stored end of 9.
        this.lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    // Debounces the refresh of the visible items.
    public void scheduleRefresh() {
        // Cancelling before posting means that calls 100 ms apart leave a single run, 200 ms after
        // the last call.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 200L);
    }

    public void updateChatItem(CharSequence messageText, String iconUrl, String nameTag, String iconTag) {
        TextView text = (TextView) listView.findViewWithTag(nameTag);
        // findViewWithTag returns null when the row for nameTag is not currently shown, and the
        // text update is then skipped.
        if (text != null) {
            text.setText(messageText);
        }
        // The icon loads through the callback with iconTag rather than with a view, because the
        // row may have been recycled before the image arrives.
        resourceHelper.load(iconUrl, new ChatIconImageCallback(this, iconTag));
    }
}
