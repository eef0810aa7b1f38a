/*
 * Tests how the SDK keeps a session: the stored user across core restarts and user switches, the
 * first-run tip, the relogin dialog after the same user logs in elsewhere, reconnects driven by
 * connectivity broadcasts, and the crash handler. Several tests replace the chat server with
 * FlakyServer. While its down flag is set, logins throw, and its counters record failed attempts
 * and the logins that succeed after a failure. sync sends one request through the SDK's chat
 * client and waits for the answer, so that earlier requests are handled before a test reads the
 * counters.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.alnevio.activity.CrashHandler;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.correspondence.server.ChatServer;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J38, J39 and the session rules: the stored user, relogin, reconnect, the crash handler. */
public class SessionRulesTest extends SdkTestBase {

    /** J1: the stored user outlives a restart of the core; another id switches user, sessions, groups and login. */
    @Test
    public void storedUserSurvivesInitAndSwitches() throws Exception {
        // User 9 later messages 5 and 7 and joins their groups; groups a and b are owned by 5 and
        // 7 and exist before anyone logs in.
        chat.addUser(9, "c");
        chat.addUser(5, "a");
        chat.addUser(7, "b");
        long a = chat.createGroup(0, "甲团", 5, 50).grpId, b = chat.createGroup(0, "乙团", 7, 50).grpId;
        startService(5, "a");
        // User 5's own group appears in the group info map once the login has loaded it.
        waitFor(() -> ConnectManager.getInstance().getGroupInfoMap().containsKey(a));
        // A direct message from 9 to 5 makes 9 appear in the friend map.
        chat.post(Item.MSG, 9, 5, 0, null, "给5", null);
        waitFor(() -> ConnectManager.getInstance().getFriendMap().containsKey(9L));
        long c = chat.createGroup(0, "丙团", 5, 50).grpId;
        chat.addMember(a, 9);
        chat.addMember(c, 9);
        // Messages posted in groups a and c give the group map two entries.
        chat.post(Item.MSG, 9, 0, a, null, "甲", null);
        chat.post(Item.MSG, 9, 0, c, null, "丙", null);
        waitFor(() -> ConnectManager.getInstance().getGroupMap().size() == 2);
        // Restarting the core and reading back id 5 shows that the user was stored and not only
        // held in memory.
        SocialCore.getInstance().release();
        SocialCore.getInstance().init(app);
        assertEquals(5, SocialCore.getInstance().getSdkUser().getSdkUserId());
        // Starting with user id 0 keeps the stored user, so the login id stays 5.
        SocialManager.startSocialService(app, 0);
        assertEquals(5, SocialManager.getLoginUserId());

        // After switching to user 7, friend 9 of user 5 is gone and only group b, owned by 7, is
        // in the group info map: the previous user's sessions and groups do not carry over.
        service.destroy();
        startService(7, "b");
        assertEquals(7, SocialManager.getLoginUserId());
        assertFalse(ConnectManager.getInstance().getFriendMap().containsKey(9L));
        chat.post(Item.MSG, 9, 7, 0, null, "给7", null);
        waitFor(() -> ConnectManager.getInstance().getFriendMap().containsKey(9L));
        assertEquals("[" + b + "]", ConnectManager.getInstance().getGroupInfoMap().keySet().toString());
        SocialCore.getInstance().release();
        SocialCore.getInstance().init(app);
        assertEquals(7, SocialCore.getInstance().getSdkUser().getSdkUserId());
        service.destroy();
        // When user 5 returns, the two groups with messages are back.
        startService(5, "a");
        assertEquals(2, ConnectManager.getInstance().getGroupMap().size());
    }

    /** J38: the tip over the back button shows on the first home screen only. */
    @Test
    public void firstRunTipShowsOnce() throws Exception {
        Activity home = home();
        // 1.2 s of main-looper time lets the delayed tip appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertFalse(tip.isShowing());
        SocialManager.startSocialHome(home);
        next(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The second home screen shows no new dialog, because the latest dialog is still the tip
        // that was closed.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    /** J38: a login of the same user elsewhere asks to log in again; confirming takes the session back. */
    @Test
    public void kickedSessionReloginsOnConfirm() throws Exception {
        chat.addUser(9, "c");
        home();
        // A second client logging in as 5 takes over the session, and the SDK then shows the
        // relogin dialog.
        List<Item> other = login(5);
        AlertDialog dialog = reloginDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logs the SDK in again, which the other client receives as a KICKED item. A
        // message to 5 then reaches the SDK once more.
        waitFor(() -> other.stream().anyMatch(i -> i.kind == Item.KICKED));
        chat.post(Item.MSG, 9, 5, 0, null, "回来了", null);
        waitFor(() -> ConnectManager.getInstance().getFriendMap().containsKey(9L));
    }

    /** J38: the network coming back logs in and closes the relogin dialog; no network stops the retries. */
    @Test
    public void networkChangesLoginOrStopRetrying() throws Exception {
        FlakyServer server = flakyServer();
        home();
        login(5);
        AlertDialog dialog = reloginDialog();
        // A connectivity broadcast while the dialog is up makes the SDK log in and close the
        // dialog.
        network();
        waitFor(() -> !dialog.isShowing());

        // With the server down, the broadcast causes one failed login at once, and the retry after
        // 5 s of looper time adds the second.
        server.down = true;
        network();
        sync();
        assertEquals(1, server.failed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sync();
        assertEquals(2, server.failed);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection, so this broadcast stops the retries.
        // Six seconds later, with the server back up, there is neither a new failure nor a login.
        // The login that closed the dialog came before any failure and is not counted.
        shadowOf(cm).setActiveNetworkInfo(null);
        network();
        server.down = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        sync();
        assertEquals(2, server.failed);
        assertEquals(0, server.logins);
    }

    /** J2: the world room opened while the login fails gets the room's messages once a retry logs in. */
    @Test
    public void worldRoomJoinedOnLaterLogin() throws Exception {
        FlakyServer server = flakyServer();
        chat.addUser(9, "c");
        // User 9 is a member of the world room, so its message there can reach user 5's home
        // screen.
        chat.addMember(WORLD, 9);
        server.down = true;
        // The service is created while the server is down, so the first login fails and the home
        // screen opens the world room before any login has succeeded.
        createService(5, "a");
        waitFor(() -> server.failed == 1);
        Activity home = home();
        sync();
        server.down = false;
        // The retry comes after 5 s of looper time, succeeds now and raises logins to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> server.logins == 1);
        sync();
        // The message must appear on the home screen, which shows that the room was joined on the
        // later login.
        chat.post(Item.MSG, 9, 0, WORLD, null, "欢迎", null);
        waitFor(() -> findText(home.getWindow().getDecorView(), "欢迎") != null);
    }

    /** Returns once the SDK's chat client has handled all that was asked of it before. */
    private static void sync() throws Exception {
        // A one-element array so the anonymous callbacks can set it; success and failure both
        // count as an answer.
        final boolean[] answered = new boolean[1];
        // The query itself does not matter; the answer comes only after the requests queued before
        // it, as long as the client answers in order.
        ConnectManager.getInstance().getChatManager().selectUserInfo(new long[] { 5 }, new OnSelectUserInfoCallBackListener() {
            public void onSuccessed(ZXIN.UserInfo[] users) { answered[0] = true; }
            public void onFailed(String reason) { answered[0] = true; }
        });
        waitFor(() -> answered[0]);
    }

    /** Puts a FlakyServer with the world room in the chat server's place. */
    private FlakyServer flakyServer() throws Exception {
        FlakyServer server = new FlakyServer();
        set(ChatServer.class, "instance", chat = server);
        // The new server lacks the world room made in startStandIns, so the room is created again.
        chat.createGroup(WORLD, "世界", 0, 500);
        return server;
    }

    /** Refuses logins while down, as a server out of reach. */
    static class FlakyServer extends ChatServer {
        /**
         * Volatile because the test thread sets down and reads the counters while logins run on
         * the SDK's threads.
         */
        volatile boolean down;
        volatile int failed, logins;

        @Override
        public synchronized void login(ChatManager m, long uid) {
            if (down) {
                failed++;
                throw new IllegalStateException("unreachable");
            }
            // logins counts only the successful logins that follow a failure; a first login with
            // no earlier failure leaves it at 0.
            if (failed > 0) {
                logins++;
            }
            super.login(m, uid);
        }
    }

    /** J39: an uncaught exception is written to err.log, reported, shown, and the SDK is shut down. */
    @Test
    public void crashIsLoggedReportedAndShutsDown() throws Exception {
        Activity home = home();
        SocialCore core = SocialCore.getInstance();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // By the time the home screen is up, the SDK has installed CrashHandler as the default
        // handler; the base class restores the old handler after the test.
        assertTrue(handler instanceof CrashHandler);
        File log = new File(StorageConfig.sdkRootDir, "err.log");
        // Deleted first, so the file read later can only come from this crash.
        log.delete();
        // Permits everything except exit, so the handler's System.exit throws a SecurityException
        // instead of ending the test JVM. It is removed in finally so that later code runs without
        // it.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("崩溃");
            });
            crash.start();
            // join waits until the handler has finished on the crashing thread.
            crash.join();
        } finally {
            System.setSecurityManager(null);
        }
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The log starts with a version line and contains the exception's text.
        assertTrue(text.startsWith("VERSION:1.2.0") && text.contains("IllegalStateException: 崩溃"));
        // The crash report shows up as a log entry under this tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.startsWith("onError Caused by java.lang.IllegalStateException: 崩溃")));
        // The toast can appear after the crashing thread has ended, so the test waits for it.
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(str("exit_throwable")));
        assertTrue(home.isFinishing());
        // Shutting down replaced the core singleton, so getInstance now returns a different
        // object.
        assertNotSame(core, SocialCore.getInstance());
    }

    private Activity home() throws Exception {
        // Starts user 5 only when nobody is logged in, so a test that created the service itself
        // keeps its own user.
        if (SocialCore.getInstance().getUserInfo() == null) {
            startService(5, "a");
        }
        // A plain activity acts as the game calling startSocialHome, and next builds the activity
        // it started.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startSocialHome(game);
        return next(game);
    }

    private static List<Item> login(long uid) throws Exception {
        List<Item> items = new CopyOnWriteArrayList<>();
        // The client itself is dropped and only what it receives is kept.
        otherClient(uid, items);
        return items;
    }

    private static AlertDialog reloginDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message text identifies it as the relogin dialog.
        assertEquals(str("relogin"), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void network() {
        // The broadcast reaches the receivers the SDK registered, and idle runs the work they post
        // to the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
