/*
 * Tests the popup opened from the last view of the home screen's title bar and the screens behind
 * its rows. home logs in user 5 and follows the game through the init screen to home. menu clicks
 * the More view, idles and returns the latest popup, and screen reads the fragment hosted in an
 * activity's content. The tests check that each row starts an activity naming its fragment class,
 * and that clear cache deletes files, messages and friend lists selectively. They also check that
 * help pages load server content, even after their view is remade, and that feedback is validated
 * and kept as a draft.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;
import com.alnevio.online.fragment.FeedBackFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.InitForumFragment;
import com.alnevio.online.fragment.LBSFragment;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.fragment.UsingHelpFragment;
import com.alnevio.online.fragment.WebRequestFragment;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.storage.StorageConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** J32, J33, J35, J36: the More menu of the home screen's title bar and the screens it opens. */
public class MoreMenuTest extends SdkTestBase {

    private Activity home() throws Exception {
        startService(5, "勇者");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startSocial(game, 5);
        return next(next(game));
    }

    private PopupWindow menu(Activity home) {
        // text1 is the title text; two levels up is the bar, whose last child is the More button.
        ViewGroup bar = (ViewGroup) home.findViewById(android.R.id.text1).getParent().getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    /** J32, J7: the account row shows the avatar, each row opens its screen, recharge shows only with a pay callback. */
    @Test
    public void rowsOpenTheirScreens() throws Exception {
        chat.updateUser(otherClient(5, null), 5, ShopTest.png(), Collections.emptyMap());
        Activity home = home();
        View account = ((ViewGroup) menu(home).getContentView()).getChildAt(0);
        waitFor(() -> ShopTest.showsPng(account.findViewById(24)));
        // No pay callback is set yet, so the recharge row is absent.
        assertNull(findText(menu(home).getContentView(), str("recharge")));
        Object[][] rows = { { "勇者", EditUserInfoFragment.class }, { str("nearby_people"), LBSFragment.class },
                { str("game_forum"), InitForumFragment.class }, { str("game_shop"), ShopFragment.class },
                { str("usinghelp"), UsingHelpFragment.class }, { str("suggestion_back"), FeedBackFragment.class } };
        for (Object[] row : rows) {
            PopupWindow menu = menu(home);
            click(menu.getContentView(), (String) row[0]);
            assertFalse(menu.isShowing());
            Intent started = shadowOf(home).getNextStartedActivity();
            // Each row closes the popup and starts an activity carrying the fragment's class name
            // in the "fragment" extra.
            assertEquals(((Class<?>) row[1]).getName(), started.getStringExtra("fragment"));
        }
        final int[] paid = { 0 };
        // The pay callback counts its calls; a single click on recharge must call it exactly once.
        SocialManager.setOnPayCallBack(() -> paid[0]++);
        click(menu(home).getContentView(), str("recharge"));
        assertEquals(1, paid[0]);
    }

    /** J33: clear cache keeps the package folder and .txt files, deletes the rest, the messages and the lists. */
    @Test
    public void clearCache() throws Exception {
        Activity home = home();
        // Keeping Notes.TXT shows that the .txt match ignores case; files inside the package
        // folder survive too.
        String[] kept = { "package/p.zip", "sensitive.txt", "Notes.TXT" }, gone = { "image/a.png", "err.log" };
        for (String[] names : new String[][] { kept, gone }) {
            for (String name : names) {
                File f = new File(StorageConfig.sdkRootDir, name);
                f.getParentFile().mkdirs();
                // createNewFile returns false when the file is left over from an earlier run, so
                // isFile accepts that case.
                assertTrue(f.createNewFile() || f.isFile());
            }
        }
        chat.addUser(2, "法师");
        chat.addMember(WORLD, 2);
        // A private message from user 2 to user 5 and a post in the world group give the clean
        // something to delete in the message table, the friend map and the screen.
        chat.post(Item.MSG, 2, 5, 0, null, "私聊你好", null);
        chat.post(Item.MSG, 2, 0, WORLD, null, "世界你好", null);
        View screen = home.getWindow().getDecorView();
        ConnectManager cm = ConnectManager.getInstance();
        // Waits until the world post is shown and user 2 has entered the friend map.
        waitFor(() -> findText(screen, "世界你好") != null && cm.getFriendMap().containsKey(2L));
        // Clicking clean cache opens a confirmation dialog whose negative button performs the
        // clean.
        click(menu(home).getContentView(), str("clean_cache"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> str("cleanup_complete").equals(ShadowToast.getTextOfLatestToast()));
        for (String name : kept) {
            assertTrue(name, new File(StorageConfig.sdkRootDir, name).exists());
        }
        for (String name : gone) {
            assertFalse(name, new File(StorageConfig.sdkRootDir, name).exists());
        }
        assertNull(new MessageSqLiteHelper(app).getLastUserMessage(2));
        assertTrue(cm.getFriendMap().isEmpty());
        assertNull(findText(screen, "世界你好"));
    }

    private static <T> T screen(Activity activity) {
        // Unchecked cast: the caller's variable type decides T, so a wrong fragment type fails
        // there with a ClassCastException.
        return (T) ((SocialActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** J35: the help page of the menu and the score rules page of a profile's level come from the server. */
    @Test
    public void helpAndScorePages() throws Exception {
        Activity home = home();
        click(menu(home).getContentView(), str("usinghelp"));
        UsingHelpFragment help = screen(next(home));
        ShadowWebView web = shadowOf(find(help.getView(), WebView.class));
        // The page loads the server's help text with loadDataWithBaseURL, which may finish after
        // the fragment is shown, hence the wait.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("使用帮助 1.2.0"));
        assertNotNull(findText(help.getView(), str("usinghelp")));
        Bundle args = new Bundle();
        args.putLong(FriendFragment.KEY_USER_ID, 5);
        UserInfoFragment me = open(UserInfoFragment.class, args);
        waitFor(() -> findText(me.getView(), "LV") != null);
        // Clicking the level text on the user's own profile opens the score rules page.
        click(me.getView(), "LV");
        UsingHelpFragment score = screen(next(me.getActivity()));
        ShadowWebView scoreWeb = shadowOf(find(score.getView(), WebView.class));
        waitFor(() -> scoreWeb.getLastLoadDataWithBaseURL() != null);
        assertTrue(scoreWeb.getLastLoadDataWithBaseURL().data.contains("积分规则 1.2.0"));
        assertNotNull(findText(score.getView(), str("score_help")));
    }

    /** J35: a help page whose view is made anew, as on a return from the back stack, loads its content again. */
    @Test
    public void helpPagesLoadAgainWithNewView() throws Exception {
        startService(5, "勇者");
        Bundle args = new Bundle();
        args.putString("type", "help");
        for (Class<? extends BaseFragment> page : Arrays.asList(UsingHelpFragment.class, WebRequestFragment.class)) {
            BaseFragment help = open(page, args);
            // Rebuilding the view, as after a return from the back stack, must trigger a new load;
            // both fragment classes accept the "help" type argument.
            remakeView(help);
            ShadowWebView web = shadowOf(find(help.getView(), WebView.class));
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("使用帮助 1.2.0"));
        }
    }

    /** J35: without an answer from the server the help page shows the load error. */
    @Test
    public void helpPageWithoutServer() throws Exception {
        Activity home = home();
        AppStorage.rootPath = "http://127.0.0.1:1";
        click(menu(home).getContentView(), str("usinghelp"));
        UsingHelpFragment help = screen(next(home));
        waitFor(() -> str("get_data_err").equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(find(help.getView(), WebView.class)).getLastLoadDataWithBaseURL());
    }

    /** J36: short, long, blank and sensitive feedback is refused and kept as a draft; a good one is sent. */
    @Test
    public void feedback() throws Exception {
        http.words.add("坏蛋");
        Activity home = home();
        click(menu(home).getContentView(), str("suggestion_back"));
        FeedBackFragment feedback = screen(next(home));
        // The cases in order: three characters (too short), 501 copies of one character (too many
        // words), six spaces (blank, commitfail) and a text holding the sensitive word added
        // above.
        String[][] refused = { { "太短了", "notless" }, { new String(new char[501]).replace('\0', '好'), "nomorewords" },
                { "      ", "commitfail" }, { "你们是坏蛋吗", "sensitive_warn_tip" } };
        for (String[] c : refused) {
            send(feedback, c[0]);
            waitFor(() -> str(c[1]).equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the refused texts reached the server.
        assertTrue(http.suggestions.isEmpty());
        FeedBackFragment again = open(FeedBackFragment.class, null);
        // A fresh feedback screen restores the last refused text as its draft.
        assertEquals("你们是坏蛋吗", find(again.getView(), EditText.class).getText().toString());
        send(again, "希望多一些组队活动");
        waitFor(() -> str("commitsuccess").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望多一些组队活动", http.suggestions.get(0).get("content"));
        assertTrue(again.getActivity().isFinishing());
        // A successful send clears the draft, so a new screen starts empty.
        assertEquals("", find(open(FeedBackFragment.class, null).getView(), EditText.class).getText().toString());
    }

    private static void send(FeedBackFragment feedback, String text) throws Exception {
        find(feedback.getView(), EditText.class).setText(text);
        Thread.sleep(650);
        click(feedback.getView(), str("confirm"));
    }
}
