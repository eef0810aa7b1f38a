/*
 * Exercises the chat fragment's history, failed-send and one-to-one paths against the chat server
 * from ChatTestBase. Each test sets up users and rooms on the server and starts the service as
 * user 1. It then opens ChatFragment with arguments from chatWith and reads the fragment's item
 * list, its row views, and ConnectManager's unread counters and stored messages. The pull helper
 * scrolls the list to the top and drags it down to trigger a RefreshListView refresh, which is how
 * older pages of history load. It then blocks until the refresh ends, so the next assertion sees
 * the loaded page.
 */
package com.alnevio.online.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.widget.ChatMessageItemView;
import com.alnevio.online.widget.LoadingView;
import com.alnevio.online.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** J18, J19: chat history, failed sends, one-to-one chats, and what the receive path counts and where it goes. */
public class ChatHistoryTest extends ChatTestBase {

    /**
     * Puts the chat type's int value under key_chat_type and the target id under the key that goes
     * with that type. The tests pass key_user for a user and key_group for a room.
     */
    Bundle chatWith(ChatTargetType type, String key, long id) {
        Bundle b = new Bundle();
        b.putInt("key_chat_type", type.getValue());
        b.putLong(key, id);
        return b;
    }

    /** J18: a chat opens on its last 15 messages; pulling down loads the older ones until none are left. */
    @Test
    public void historyLoadsOlderPagesOnPull() throws Exception {
        chat.addUser(1, "勇者");
        chat.addUser(2, "法师");
        // Twenty messages from user 2 to user 1 are enough for one page of 15 plus a second page
        // of 5.
        for (int i = 1; i <= 20; i++) {
            chat.post(ChatManager.Item.MSG, 2, 1, 0, null, "m" + i, null);
            // The sleep spaces the posts so no two share a millisecond, which keeps their order
            // fixed for the content checks below.
            Thread.sleep(2);
        }
        // The service starts only after the posts, so all 20 reach user 1 as unread friend
        // messages.
        startService(1, "勇者");
        waitFor(() -> ConnectManager.getInstance().getTotalFriendUnread() == 20);
        show(open(ChatFragment.class, chatWith(ChatTargetType.CHAT_USER, "key_user", 2)).getActivity());
        List<?> items = chatFragment().getItems();
        // The first page holds the last 15 messages, m6 to m20, so item 0 is m6 (20 − 15 + 1).
        waitFor(() -> items.size() == 15);
        assertEquals("m6", ((Message) items.get(0)).getContent());
        // Opening the chat clears its whole unread count, including the 5 messages not yet shown.
        assertEquals(0, ConnectManager.getInstance().getTotalFriendUnread());
        // A single pull prepends the remaining 5 messages, m1 to m5, giving 20 items that still
        // run in order from m1 to m20.
        pull();
        assertEquals(20, items.size());
        assertEquals("m1", ((Message) items.get(0)).getContent());
        assertEquals("m20", ((Message) items.get(19)).getContent());
        // With no history left, further pulls add nothing and duplicate nothing, so the size stays
        // at 20.
        pull();
        pull();
        assertEquals(20, items.size());
    }

    /** J18: a message the server refuses (not a member of the room) shows as failed, is stored so, and is resent on confirm. */
    @Test
    public void failedMessageShownAndResent() throws Exception {
        chat.addUser(2, "法师");
        // User 1 is not yet a member of this room, so the server refuses the sends below.
        long room = chat.createGroup(0, "公会", 2, 50).grpId;
        List<ChatManager.Item> mage = client(2);
        startService(1, "勇者");
        show(open(ChatFragment.class, chatWith(ChatTargetType.CHAT_ROOM, "key_group", room)).getActivity());
        send("喂");
        Message m = (Message) chatFragment().getItems().get(0);
        // Status 2 marks a failed send. The in-memory message object changes in place, so the test
        // can wait on it directly.
        waitFor(() -> m.getStatus() == 2);
        assertEquals(View.VISIBLE, ((ChatMessageItemView) row(0)).getUnsentImage().getVisibility());
        // The failed status is also written to the stored group messages, not only shown.
        assertEquals(2, ConnectManager.getInstance().loadGroupMessages(room, 0).getFirst().getStatus());
        // User 1 is made a member before the retry, so the resend is accepted.
        chat.addMember(room, 1);
        // The position counts the list's header views, so the first message sits at
        // getHeaderViewsCount().
        list.performItemClick(row(0), list.getHeaderViewsCount(), 0);
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // In the retry dialog, the negative button is the confirm button.
        assertEquals(str("confirm"), retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Status 1 marks a sent message. The unsent marker on the row is then hidden.
        waitFor(() -> m.getStatus() == 1);
        assertEquals(View.GONE, ((ChatMessageItemView) row(0)).getUnsentImage().getVisibility());
        assertEquals("喂", received(mage, "喂").text);
        assertEquals(1, ConnectManager.getInstance().loadGroupMessages(room, 0).getFirst().getStatus());
        // The resend reuses the failed item instead of adding a second one, so the chat still
        // holds one item.
        assertEquals(1, chatFragment().getItems().size());
    }

    /** J19: a chat opened from a profile shows only that user's messages; the open chat adds no unread, other chats and rooms do (not the world room); notices go to their own slots. */
    @Test
    public void oneToOneChatFromProfile() throws Exception {
        chat.addUser(2, "法师");
        chat.addUser(3, "牧师");
        chat.addUser(1, "勇者");
        long room = chat.createGroup(0, "公会", 2, 50).grpId;
        chat.addMember(room, 1);
        // User 1 and user 2 are both in the world room, so the world message below does reach user
        // 1.
        chat.addMember(WORLD, 1);
        chat.addMember(WORLD, 2);
        List<ChatManager.Item> mage = client(2);
        startService(1, "勇者");
        Bundle who = new Bundle();
        who.putLong(FriendFragment.KEY_USER_ID, 2);
        // Opens the profile of user 2. Its send_message button starts the chat, and next fetches
        // that started activity so it can be shown.
        UserInfoFragment profile = open(UserInfoFragment.class, who);
        click(profile.getView(), str("send_message"));
        show(next(profile.getActivity()));
        send("你好");
        ChatManager.Item got = received(mage, "你好");
        // The message goes straight to user 2 with group id 0, not through a room.
        assertEquals(2, got.toId);
        assertEquals(0, got.groupId);
        // Six items arrive, but only the last one, from user 2 to user 1, belongs to this chat.
        // That gives 2 items: the sent greeting and this reply.
        chat.post(ChatManager.Item.SYS, 0, 1, 0, "系统", "维护通知", null);
        chat.post(ChatManager.Item.DYNAMIC, 3, 1, 0, "动态", "牧师发了新动态", null);
        chat.post(ChatManager.Item.MSG, 3, 1, 0, null, "路过", null);
        chat.post(ChatManager.Item.MSG, 2, 0, room, null, "房间里", null);
        chat.post(ChatManager.Item.MSG, 2, 0, WORLD, null, "世界里", null);
        chat.post(ChatManager.Item.MSG, 2, 1, 0, null, "收到", null);
        List<?> items = chatFragment().getItems();
        waitFor(() -> items.size() == 2);
        assertEquals("收到", ((Message) items.get(1)).getContent());
        ConnectManager cm = ConnectManager.getInstance();
        // The system notice and the news notice are each kept in their own slot on ConnectManager,
        // not in any chat.
        assertEquals("维护通知", cm.getSysNotice().getContent());
        assertEquals("牧师发了新动态", cm.getDynamicNotice().getContent());
        // The room message counts 1 for its room. The world-room message counts nowhere, so the
        // group total is also 1.
        assertEquals(1, cm.getGroupUnreadMap().getOrDefault(room, 0).intValue());
        assertEquals(1, cm.getTotalGroupUnread());
        // User 3's message to a chat that is not open counts 1. User 2's reply adds nothing
        // because that chat is open.
        assertEquals(1, cm.getFriendUnreadMap().getOrDefault(3L, 0).intValue());
        assertEquals(0, cm.getFriendUnreadMap().getOrDefault(2L, 0).intValue());
        // The friend map still records user 2's latest message, even though it was not counted as
        // unread.
        assertEquals("收到", cm.getFriendMap().get(2L).getContent());
    }

    /** A pull indicator restarts the spin of its icon. */
    @Test
    public void pullIndicatorSpins() {
        // The indicator is built outside any list. restartAnimation attaches an animation to its
        // first child, the icon.
        LoadingView indicator = new LoadingView(app);
        indicator.restartAnimation();
        assertNotNull(indicator.getChildAt(0).getAnimation());
    }

    /**
     * Scrolls to the top and lets the scroll settle for a second of looper time, because the list
     * only starts a refresh from its top.
     */
    void pull() throws Exception {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = now();
        // The finger goes down at y 50 and moves down in 100-pixel steps to y 400. Each event is
        // timed at t + y, and the release comes at t + 500.
        touch(list, MotionEvent.ACTION_DOWN, 50, 50, t, t);
        for (int y = 100; y <= 400; y += 100) {
            touch(list, MotionEvent.ACTION_MOVE, 50, y, t, t + y);
        }
        touch(list, MotionEvent.ACTION_UP, 50, 400, t, t + 500);
        // Waits until the list has finished refreshing, so the page it loaded is in the items when
        // pull returns.
        waitFor(() -> !((RefreshListView) list).isRefreshing());
    }
}
