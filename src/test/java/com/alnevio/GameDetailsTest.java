/*
 * Checks the experience button on friend request rows. Two users follow user 5, and the message
 * center opens once both invites are stored. Before any product is known a click only dismisses a
 * dialog. After that the button opens the download page while no listed package is installed, and
 * launches the installed package's launcher activity once one is, whatever the request's state.
 * started waits for an activity start and confirms the dialog is already gone.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.fragment.FriendsMessageCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** J37: the game details of friend requests. */
public class GameDetailsTest extends SdkTestBase {

    /** The request row that shows the sender's nickname. */
    private static View row(FriendsMessageCenterFragment screen, String nick) {
        // Climbs from the nickname's text view to the view whose parent is the ListView, that is
        // the whole row, so the buttons found in it belong to that request.
        View view = findText(screen.getView(), nick);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Intent started(FriendsMessageCenterFragment screen) throws Exception {
        waitFor(() -> shadowOf(screen.getActivity()).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(screen.getActivity()).getNextStartedActivity();
    }

    /** J37: details of a pending, a refused and an agreed request: the download page, or the installed game. */
    @Test
    public void gameDetailsOfRequests() throws Exception {
        startService(5, "勇者");
        chat.addUser(2, "法师");
        chat.addUser(3, "骑士");
        chat.follow(otherClient(2, null), 2, 5, 0);
        chat.follow(otherClient(3, null), 3, 5, 0);
        // Both follows must reach the local invite table before the screen opens, or the list
        // would lack rows.
        waitFor(() -> new MessageSqLiteHelper(app).getFriendInvites().size() == 2);
        FriendsMessageCenterFragment screen = open(FriendsMessageCenterFragment.class, null);

        click(row(screen, "法师"), str("experience"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen.getActivity()).getNextStartedActivity());

        http.addProduct("1001", "示例游戏", "/files/game.apk", "/files/icon.png", http.root + "/forum", false);
        // The product lists two package names and only the second is installed below, so a match
        // on any listed package is enough to launch the game.
        http.packages.put("1001", "com.example.game,com.example.game.hd");
        click(row(screen, "法师"), str("experience"));
        Intent download = started(screen);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(http.root + "/files/game.apk", download.getDataString());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.hd";
        // A package alone is not launchable: the launch intent resolves to the main activity with
        // its MAIN and LAUNCHER filter.
        pm.installPackage(game);
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        click(row(screen, "骑士"), str("refuse"));
        waitFor(() -> findText(row(screen, "骑士"), str("refused")) != null);
        click(row(screen, "骑士"), str("experience"));
        assertEquals(main, started(screen).getComponent());

        Thread.sleep(650);
        click(row(screen, "法师"), str("agree"));
        waitFor(() -> findText(row(screen, "法师"), str("agreed")) != null);
        click(row(screen, "法师"), str("experience"));
        assertEquals(main, started(screen).getComponent());
    }
}
