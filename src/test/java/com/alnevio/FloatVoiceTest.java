/*
 * Drives the floating voice ball and voice chat end to end under Robolectric. The first test fakes
 * the foreground task through the ActivityManager shadow, finds the ball among the window
 * manager's views and feeds it touch events, then checks the toasts and what a second chat client
 * receives. The second test makes every media file last 2000 ms and advances the main looper's
 * clock to see received voices play one after another. Touch input goes through touch and press,
 * which pair each event with looper idling so posted callbacks such as the long press run.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;

import ZXIN.STMTYPE;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J9, J10: the floating voice ball and voice chat. */
public class FloatVoiceTest extends SdkTestBase {

    /** J9: the ball shows in the foreground; a hold of over 1 s sends the voice to the voice group. */
    @Test
    public void holdingTheBallSendsVoiceToTheVoiceGroup() throws Exception {
        chat.addUser(9, "b");
        long group = chat.createGroup(0, "语音", 9, 50).grpId;
        List<Item> heard = client(9);
        startService(5, "a");
        final View ball = ball();
        SocialManager.setShowFloat(true);
        foreground(true);
        waitFor(() -> ball.getVisibility() == View.VISIBLE);

        // No voice chat is joined yet, so the long press only yields the no_voice toast.
        press(ball, 1100);
        assertEquals(str("no_voice"), ShadowToast.getTextOfLatestToast());
        SocialManager.startVoiceChat(group, null);
        waitFor(() -> ConnectManager.getInstance().getVoiceChatId() == group);
        // A 100 ms tap, a 450 ms hold that ends before the 500 ms press allows for a long press,
        // and a drag across the ball; none of them may record, which the unchanged latest toast
        // afterwards confirms.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_UP, 10, 0);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 450);
        touch(ball, MotionEvent.ACTION_UP, 10, 0);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 0);
        for (int x = 13; x < 40; x += 3) {
            touch(ball, MotionEvent.ACTION_MOVE, x, 60);
        }
        touch(ball, MotionEvent.ACTION_UP, 40, 0);
        assertEquals(str("no_voice"), ShadowToast.getTextOfLatestToast());
        // With no extra hold the recording stops as soon as it starts and is rejected as too
        // short; the next press holds 1100 ms of real time, over the 1 s minimum, and is sent.
        press(ball, 0);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        press(ball, 1100);
        waitFor(() -> "发送语音成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The second client for user 9 must see a STREAMPTT item addressed to the voice group.
        waitFor(() -> heard.stream().anyMatch(i -> i.type == STMTYPE.STREAMPTT && i.groupId == group));

        // The ball hides while another package is on top, returns with this app, and hides for
        // good once showing is turned off.
        foreground(false);
        waitFor(() -> ball.getVisibility() == View.GONE);
        foreground(true);
        waitFor(() -> ball.getVisibility() == View.VISIBLE);
        SocialManager.setShowFloat(false);
        waitFor(() -> ball.getVisibility() == View.GONE);
    }

    /**
     * Replaces the shadowed task list with one task whose top activity belongs to this app's
     * package or to another one.
     */
    private void foreground(boolean top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top ? app.getPackageName() : "com.other", "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** J10: joining sets the voice group; its voices play one after another until stopVoiceChat. */
    @Test
    public void voiceChatPlaysIncomingVoicesInTurn() throws Exception {
        // Every voice reports 2000 ms, so idling 2100 ms later moves playback from the first voice
        // to the second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        chat.addUser(9, "b");
        long group = chat.createGroup(0, "语音", 9, 50).grpId;
        ChatManager other = otherClient(9, null);
        final List<Message> got = new CopyOnWriteArrayList<>();
        final String[] result = new String[1];
        // Before the service runs there is no ChatManager, so the callback fails at once and the
        // assertion can read result without waiting.
        SocialManager.startVoiceChat(group, callBack(result));
        assertTrue(result[0].contains("未初始化ChatManager"));

        startService(5, "a");
        ConnectManager.getInstance().addGroupChatListener(group, new GroupChatListener() {
            public void onMessageReceived(Message m) { got.add(m); }
            public void onDataChanged() { }
        });
        SocialManager.startVoiceChat(group, callBack(result));
        waitFor(() -> "ok".equals(result[0]));
        // Joining an unknown group fails and leaves the voice group already joined in place.
        SocialManager.startVoiceChat(404, callBack(result));
        waitFor(() -> !"ok".equals(result[0]));
        assertEquals(group, ConnectManager.getInstance().getVoiceChatId());
        sendVoice(other, group);
        sendVoice(other, group);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(0).isPlaying());
        assertFalse(got.get(1).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(got.get(0).isPlaying());
        assertTrue(got.get(1).isPlaying());

        // Leaving sets the id to 0; a voice arriving after that is still received but not played.
        SocialManager.stopVoiceChat();
        assertEquals(0, ConnectManager.getInstance().getVoiceChatId());
        sendVoice(other, group);
        waitFor(() -> got.size() == 3);
        assertFalse(got.get(2).isPlaying());
    }

    /**
     * Writes ok on success, or the failure message, into the one-slot array that the test polls
     * with waitFor.
     */
    private static CallBack callBack(final String[] result) {
        return new CallBack() {
            public void onSuccessed() { result[0] = "ok"; }
            public void onFailed(String msg) { result[0] = msg; }
        };
    }

    /**
     * Connects a second client as uid and returns the list handed to it, which the test reads for
     * the items that user receives.
     */
    private List<Item> client(long uid) throws Exception {
        List<Item> items = new CopyOnWriteArrayList<>();
        otherClient(uid, items);
        return items;
    }

    /**
     * Sends an empty temporary .amr file as a STREAMPTT group message; the send result is ignored,
     * so tests wait on what arrives instead.
     */
    private static void sendVoice(ChatManager m, long group) throws Exception {
        File f = File.createTempFile("voice", ".amr");
        m.sendGroupFileMsg(System.nanoTime(), 0, group, f.getPath(), STMTYPE.STREAMPTT, 0, new OnSendMsgResultListener() {
            public void onSuccessed(long serverTime) { }
            public void onFailed(String errorMessage) { }
        });
    }

    /**
     * The ball is the first ImageView in the window manager's views; if there is none the test
     * stops with an AssertionError.
     */
    private View ball() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof ImageView) {
                return v;
            }
        }
        throw new AssertionError("no ball");
    }

    /** A touch at raw x; the ball follows the finger, so a move lands 3 px from the down point on the ball. */
    private static void touch(View ball, int action, int x, long thenMillis) {
        // For a move at raw x 22 the offset is -9, so the view sees x 13 while the raw position
        // stays 22.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 10, 0);
        e.offsetLocation(action == MotionEvent.ACTION_MOVE ? 13 - x : 0, 0);
        ball.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }

    /** Holds the ball until the long press fires and then for the given real time (the recorder's clock). */
    private static void press(View ball, long millis) throws InterruptedException {
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(millis);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }
}
