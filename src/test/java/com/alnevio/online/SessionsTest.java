/*
 * Drives the messages tab of the home screen under Robolectric and checks the session list it
 * shows. Messages are posted to the chat server as user 8 and as system, news and chat notices,
 * and the home activity is then opened on that tab. The assertions read the list rows, the tab
 * badge and the activities that a row click starts. Deletion runs through a long press and the
 * confirm dialog, and each delete is checked both on screen and in the message stores. The row
 * helper asks the adapter for a new view on each call, so each read shows the adapter's current
 * data.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.LatestNewsFragment;
import com.alnevio.online.fragment.SystemMessageFragment;
import com.alnevio.online.widget.ChatHeadView;
import com.alnevio.online.widget.PressableImageView;
import com.alnevio.online.widget.adapter.SessionListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionsTest extends OnlineTestBase {

    /** J20: sessions with unread counts, notice row, tab badge, open, delete. */
    @Test
    public void conversationList() throws Exception {
        // The session runs as user 7. The two messages from user 8 and the one system notice
        // posted below make up the three unread shown on the tab badge.
        startService(7, "我");
        chat.addUser(8, "阿猫");
        chat.post(Item.MSG, 8, 7, 0, null, "你好", null);
        chat.post(Item.MSG, 8, 7, 0, null, "在吗", null);
        // A system notice has sender 0 and a title. It gets its own row, at position 0 above the
        // chat with user 8.
        chat.post(Item.SYS, 0, 7, 0, "公告", "维护", null);
        HomeActivity home = messagesTab();
        View root = home.getWindow().getDecorView();
        waitFor(() -> findText(root, "阿猫") != null);
        // The badge is found as the second child of the tab label's parent, so this line depends
        // on that layout order.
        TextView tabBadge = (TextView) ((ViewGroup) findText(root, str("message")).getParent()).getChildAt(1);
        // The badge adds unread across rows: 2 chat messages plus 1 notice gives 3.
        assertEquals("3", tabBadge.getText().toString());
        ListView list = (ListView) list(root, SessionListAdapter.class);
        assertEquals(str("system_message"), row(list, 0).getNameText().getText().toString());
        // Row 1 is user 8's chat. It counts both unread messages, and its subtitle shows the later
        // of the two.
        assertEquals("2", row(list, 1).getUnreadBadge().getText().toString());
        assertEquals("在吗", row(list, 1).getSubtitleText().getText().toString());
        // A row click starts an activity rather than replacing a fragment in place. The intent
        // carries the fragment class name and a bundle with the target user under key_user.
        list.performItemClick(row(list, 1), 1, 1);
        Intent chatIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chatIntent.getStringExtra("fragment"));
        assertEquals(8, chatIntent.getBundleExtra("bundle").getLong("key_user"));
        // Opening the notice row clears its one unread, so the badge falls from 3 to 2. The chat's
        // 2 remain, because the chat activity is only requested and never runs here.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(SystemMessageFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        // The badge updates asynchronously, so the test waits for the new text rather than
        // asserting it at once.
        waitFor(() -> "2".equals(tabBadge.getText().toString()));
        // Deleting the chat removes its last 2 unread, so the badge is hidden entirely rather than
        // showing 0.
        delete(list, 1);
        waitFor(() -> tabBadge.getVisibility() == View.GONE);
        assertNull(findText(root, "阿猫"));
        // Deletion also wipes user 8's stored messages, not only the row.
        assertTrue(ConnectManager.getInstance().loadUserMessages(8, 0).isEmpty());
    }

    /** J20, J31: the news row on the conversation list opens the news, clears its badge, and is deleted with its news. */
    @Test
    public void newsRowOpenAndDelete() throws Exception {
        startService(7, "我");
        chat.addUser(8, "阿猫");
        // A news item from user 8 produces the news row, not a chat row with user 8.
        chat.post(Item.DYNAMIC, 8, 7, 0, "阿猫", "新动态", null);
        HomeActivity home = messagesTab();
        View root = home.getWindow().getDecorView();
        ListView list = (ListView) list(root, SessionListAdapter.class);
        // Here a row reads as its unread count in brackets, then its name, then its latest
        // content. "[1]" is the single unread news item.
        waitFor(() -> rows(list).startsWith("[1][最新动态][新动态]"));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(LatestNewsFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        // After the row is opened, the same row text appears without the leading "[1]", so the
        // unread is cleared.
        waitFor(() -> rows(list).startsWith("[最新动态][新动态]"));
        delete(list, 0);
        waitFor(() -> rows(list).isEmpty());
        // Deleting the news row also empties the stored news messages of the DYNAMIC category.
        assertTrue(new MessageSqLiteHelper(app).loadMessagesByType(MessageCategory.DYNAMIC, 0).isEmpty());
    }

    /** J20, J31: the chat-notice row is deleted with its notices. */
    @Test
    public void chatNoticeRowDelete() throws Exception {
        startService(7, "我");
        // A chat notice from sender 0 gets a row of its own, which is row 0 because nothing else
        // was posted.
        chat.post(Item.NOTICE, 0, 7, 0, "公告", "开服", null);
        HomeActivity home = messagesTab();
        ListView list = (ListView) list(home.getWindow().getDecorView(), SessionListAdapter.class);
        waitFor(() -> rows(list).contains("开服"));
        delete(list, 0);
        waitFor(() -> rows(list).isEmpty());
        // As with news, deleting the row clears every stored message of the CHAT_NOTICE category.
        assertTrue(new MessageSqLiteHelper(app).loadMessagesByType(MessageCategory.CHAT_NOTICE, 0).isEmpty());
    }

    /** Long-presses row i, which takes the press from the row's click, and confirms its deletion. */
    private static void delete(ListView list, int i) {
        // The listener must return true, which consumes the press so the row's click does not also
        // fire. In this dialog the negative button is the one that confirms the delete.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /**
     * The adapter is passed a null convertView, so it builds a new view each time rather than
     * reusing the one on screen. The cast assumes that every row, notice rows included, is a
     * ChatHeadView.
     */
    private static ChatHeadView row(ListView list, int i) {
        return (ChatHeadView) list.getAdapter().getView(i, null, list);
    }

    /** J20: a row's remove button draws its bitmap over the whole button, the pressed one while held. */
    @Test
    public void removeButtonDrawsItsBitmaps() {
        // The view is created bare, outside any activity, so only its own drawing and touch
        // handling are tested.
        PressableImageView button = new PressableImageView(app);
        // The bitmaps are 1×1 pixels. Reading red and then green at (15, 15) of a 20×20 layout
        // shows that each bitmap is stretched over the whole button, not drawn at its own size.
        button.setNormalBitmap(Bitmap.createBitmap(new int[] { Color.RED }, 1, 1, Bitmap.Config.ARGB_8888));
        button.setPressedBitmap(Bitmap.createBitmap(new int[] { Color.GREEN }, 1, 1, Bitmap.Config.ARGB_8888));
        button.layout(0, 0, 20, 20);
        Bitmap shown = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(15, 15));
        // A lone ACTION_DOWN with no ACTION_UP leaves the button held, and the next draw uses the
        // pressed bitmap.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.draw(new Canvas(shown));
        assertEquals(Color.GREEN, shown.getPixel(15, 15));
    }
}
