/*
 * Base for chat-screen tests that drive one user's screen and watch what other users' clients
 * receive. show() records the activity under test and finds its input bar and chat list. send(),
 * row() and chatFragment() then work on those. client() and mageInWorld() log in other users and
 * collect their items into a list that received(), msgs() and texts() read. The fields are valid
 * only after show() has run. started() builds a SocialActivity but leaves the fields on the
 * earlier screen until the caller passes it to show().
 */
package com.alnevio.online.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alnevio.SdkTestBase;
import com.alnevio.SocialManager;
import com.alnevio.activity.HomeActivity;
import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.widget.ChatBottomLayout;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A user in a chat screen, and other users as second clients of the chat server. */
abstract class ChatTestBase extends SdkTestBase {
    /**
     * Set by show(): the activity under test, its decor view, and the first input bar and list
     * found under that view.
     */
    Activity screen;
    View root;
    ChatBottomLayout bar;
    ListView list;
    /**
     * Success is ignored, and a reported failure becomes an AssertionError that carries the
     * server's reason.
     */
    static final OnSendMsgResultListener SENT = new OnSendMsgResultListener() {
        public void onSuccessed(long time) { }
        public void onFailed(String reason) { throw new AssertionError(reason); }
    };
    /** The client of the last other user logged in by client(). */
    ChatManager peer;

    /** The host starts the SDK for the user and opens the community home (tab 0: the world room). */
    HomeActivity openHome(long id, String nick) throws Exception {
        startService(id, nick);
        SocialManager.startSocialHome(app);
        // getNextStartedActivity takes the intent that startSocialHome fired on the Robolectric
        // application. setup() then runs the activity through create, start and resume before
        // show() records it.
        show(Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        // show() has just set screen to this HomeActivity, so the cast always holds.
        return (HomeActivity) screen;
    }

    Activity show(Activity a) {
        idle();
        screen = a;
        root = a.getWindow().getDecorView();
        // Both lookups start at the decor view, so they search the whole window, including any
        // fragment views already attached.
        bar = find(root, ChatBottomLayout.class);
        list = find(root, ListView.class);
        SocialCore.getInstance().getUserInfo().setArea("北京市");
        return a;
    }

    ChatFragment chatFragment() {
        return fragment(screen);
    }

    /** The screen's fragment: SocialActivity's, or HomeActivity's tab 0. */
    @SuppressWarnings("unchecked")
    static <T> T fragment(Activity a) {
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
        // A SocialActivity holds its fragment in the content container. When that lookup gives
        // null, the tab-0 tag is tried, built the way FragmentPagerAdapter names its fragments:
        // "android:switcher:" + container id + ":" + position. If neither is found, the result is
        // null. The cast is unchecked, so a wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        Object f = fm.findFragmentById(android.R.id.content);
        return (T) (f != null ? f : fm.findFragmentByTag("android:switcher:" + android.R.id.tabcontent + ":0"));
    }

    /** Types the text and taps send. */
    void send(String text) {
        // TimeUtils' throttle state is reset before every send, so each send starts from the same
        // state however soon it follows the last one.
        TimeUtils.resetThrottle();
        bar.getInputEditText().setText(text);
        bar.getSendButton().performClick();
        // idle() runs after the click so that work the click posted is done before send() returns.
        idle();
    }

    /** User 2 in the world room, logged in as a second client. */
    List<ChatManager.Item> mageInWorld() throws Exception {
        // The user is created before the membership, and both exist before client(2) logs in.
        chat.addUser(2, "法师");
        chat.addMember(WORLD, 2);
        return client(2);
    }

    /** Another user's client, logged in to the chat server; what it receives is collected. */
    List<ChatManager.Item> client(long id) throws Exception {
        // Copy-on-write, because items may be added from another thread while the test thread
        // iterates the list in received(), msgs() and texts().
        List<ChatManager.Item> items = new CopyOnWriteArrayList<ChatManager.Item>();
        // peer is overwritten on each call, so after two calls only the second client can be
        // reached through it.
        peer = otherClient(id, items);
        return items;
    }

    static ChatManager.Item received(List<ChatManager.Item> items, String text) throws Exception {
        // The wait needs the text only as a substring of the joined string, but the loop needs an
        // exact match on text or title. So waiting for "hi" when an item holds "hi there" passes
        // the wait and then ends in the AssertionError that names the text. Among exact matches,
        // the first one in arrival order is returned.
        waitFor(() -> texts(items).contains(text));
        for (ChatManager.Item i : items) if (text.equals(i.text) || text.equals(i.title)) return i;
        throw new AssertionError(text);
    }

    static List<ChatManager.Item> msgs(List<ChatManager.Item> items) {
        List<ChatManager.Item> l = new java.util.ArrayList<ChatManager.Item>();
        // Only ordinary messages are kept, in arrival order. System, friend and group events are
        // dropped.
        for (ChatManager.Item i : items) if (i.kind == ChatManager.Item.MSG) l.add(i);
        return l;
    }

    static String texts(List<ChatManager.Item> items) {
        StringBuilder sb = new StringBuilder();
        // Every item adds its text and its title, each followed by '|', and a null field prints as
        // "null". An item with text "hi" and no title gives "hi|null|".
        for (ChatManager.Item i : items) sb.append(i.text).append('|').append(i.title).append('|');
        return sb.toString();
    }

    static void touch(View v, int action, float x, float y, long down, long at) {
        // down is the time of the gesture's ACTION_DOWN and at is the time of this event, both on
        // the uptimeMillis clock that now() reads. A metaState of 0 means no modifier keys. The
        // event is recycled after dispatch because obtain() takes it from a pool.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Builds the activity the screen started for a result. */
    static Activity started(Intent intent) {
        // The intent should target SocialActivity. setup() creates and resumes the activity, and
        // idle() then runs its pending work.
        Activity a = Robolectric.buildActivity(SocialActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Writes a PNG of one colour, as a camera would. */
    static void png(String path, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The parent folders are made first, because FileOutputStream fails when the file's folder
        // does not exist.
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        // PNG is lossless, so the quality of 100 is ignored and every pixel reads back as color.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static long now() {
        // This is the same clock that MotionEvent times use, so its values can be passed to
        // touch() as down and at.
        return SystemClock.uptimeMillis();
    }

    /** The row the chat list shows for message i (negative: from the end). */
    View row(int i) {
        // n is the fragment's item count, not the adapter's. With i = -1 the index is n - 1, the
        // last message. The header count is then added: with one header, i = 0 asks the adapter
        // for position 1. Passing null offers the adapter no view to reuse.
        int n = chatFragment().getItems().size();
        return list.getAdapter().getView(list.getHeaderViewsCount() + (i < 0 ? n + i : i), null, list);
    }
}
