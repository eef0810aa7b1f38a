/*
 * Drives the friends screens through Robolectric against the chat backend that OnlineTestBase
 * exposes as chat. Each test starts the service as user 7, seeds users or friend requests, opens a
 * screen, then acts on its views. Results are checked both in the widgets and in the backend or
 * the local message database. Steps within a test depend on their order, because later asserts
 * read the rows and intents that earlier clicks produced. The private row helper rebuilds an
 * invite view for a position so each check sees the adapter's current data.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.widget.FriendRecommendDialog;
import com.alnevio.online.widget.FriendRequestItemView;
import com.alnevio.online.widget.adapter.FriendInviteAdapter;
import com.alnevio.online.widget.adapter.FriendListAdapter;
import com.alnevio.online.widget.adapter.UserCheckAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FriendsTest extends OnlineTestBase {

    /** J21: the friends tab offers recommended friends; the ticked one is followed, listed and opens its profile. */
    @Test
    public void recommendedFriendsAndFollowList() throws Exception {
        startService(7, "我");
        // Seeds users 8 to 15, eight in all, so the recommendation dialog has more candidates than
        // the six cells it shows, and the change button can bring up others.
        for (int i = 8; i < 16; i++) {
            chat.addUser(i, "玩家" + i);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(android.R.id.tabcontent)).setCurrentItem(2, false);
        // Advances the main looper's clock by 500 ms so that tasks posted with a delay up to that
        // long run before the dialog is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        AdapterView<?> grid = list(dialogRoot, UserCheckAdapter.class);
        // Six candidate cells out of the eight seeded users.
        assertEquals(6, grid.getAdapter().getCount());
        click(dialogRoot, str("change_friend"));
        // After a change the dialog shows 玩家14, so a different set of candidates was loaded.
        waitFor(() -> findText(dialogRoot, "玩家14") != null);
        click(dialogRoot, str("add_friend"));
        // Pressing add with nothing ticked only toasts no_selected; the dialog stays open for the
        // next steps.
        assertEquals(str("no_selected"), ShadowToast.getTextOfLatestToast());
        // The last cell's view is built fresh and clicked to tick that user; the later asserts
        // show that this cell holds user 11.
        View row = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        row.performClick();
        click(dialogRoot, str("add_friend"));
        waitFor(() -> !dialog.isShowing());
        View root = home.getWindow().getDecorView();
        AdapterView<?> list = list(root, FriendListAdapter.class);
        // Only the ticked user joins the follow list.
        waitFor(() -> rows(list).startsWith("[玩家11]"));
        assertEquals(1, list.getCount());
        // Clicking row 0 starts an activity whose extras name the profile fragment and carry the
        // user id in a bundle under FriendFragment.KEY_USER_ID.
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("fragment"));
        assertEquals(11, profile.getBundleExtra("bundle").getLong(FriendFragment.KEY_USER_ID));
    }

    /** J21: friend requests are agreed or refused; the agreed one joins the follow list. */
    @Test
    public void friendRequests() throws Exception {
        startService(7, "我");
        // Two client connections, users 11 and 12, each send user 7 a friend request.
        ChatManager tiger = client(11, "老虎"), cat = client(12, "阿猫");
        MessageSqLiteHelper db = new MessageSqLiteHelper(app);
        tiger.addFriend(11, 7, 0, null);
        // Each request becomes an invite in the local database; waiting for the count before
        // sending the next keeps the two arrivals in order.
        waitFor(() -> db.getFriendInvites().size() == 1);
        // Separates the two requests in time; the invite list then shows the later one, 阿猫, at row
        // 0.
        later();
        cat.addFriend(12, 7, 0, null);
        waitFor(() -> db.getFriendInvites().size() == 2);
        FriendFragment friends = open(FriendFragment.class, null);
        click(friends.getView(), str("friend_invite"));
        View root = next(friends.getActivity()).getWindow().getDecorView();
        AdapterView<?> list = list(root, FriendInviteAdapter.class);
        assertEquals(2, list.getAdapter().getCount());
        // first and second are views built now, and they keep the clicks' listeners; row(list, i)
        // is called again afterwards to read the relabelled buttons.
        FriendRequestItemView first = row(list, 0), second = row(list, 1);
        assertEquals("阿猫", first.getSubtitleView().getText().toString());
        first.getRefuseButton().performClick();
        // A refused request stays in the list; only its refuse button's text changes.
        waitFor(() -> str("refused").equals(row(list, 0).getRefuseButton().getText().toString()));
        later();
        second.getAgreeButton().performClick();
        waitFor(() -> str("agreed").equals(row(list, 1).getAgreeButton().getText().toString()));
        // The follow list is part of the FriendFragment's own view, not of the invites activity,
        // so it is searched there.
        AdapterView<?> follows = list(friends.getView(), FriendListAdapter.class);
        waitFor(() -> rows(follows).startsWith("[老虎]"));
        assertEquals(1, follows.getCount());
        // Edit mode lets row 0, the refused request from 阿猫, be ticked and deleted; the agreed
        // request from 老虎 remains in both the list and the database.
        click(root, str("edit"));
        row(list, 0).getCheckIcon().performClick();
        click(root, str("delete"));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("老虎", row(list, 0).getSubtitleView().getText().toString());
        assertEquals(1, db.getFriendInvites().size());
    }

    /** J21: a group is created with the ticked friends as members, and its chat opens. */
    @Test
    public void createGroupWithFriends() throws Exception {
        chat.addUser(8, "阿猫");
        chat.addUser(9, "小狗");
        // User 7 follows users 8 and 9, so both appear as rows the picker can tick.
        followed(7, "我", 8, 9);
        startService(7, "我");
        Bundle args = new Bundle();
        // type 1 opens FriendFragment as the member picker with a confirm button, which this test
        // drives.
        args.putInt("type", 1);
        FriendFragment fragment = open(FriendFragment.class, args);
        AdapterView<?> list = list(fragment.getView(), FriendListAdapter.class);
        waitFor(() -> rows(list).matches("\\[阿猫].*\\[小狗].*"));
        click(fragment.getView(), str("confirm"));
        assertEquals(str("no_selected"), ShadowToast.getTextOfLatestToast());
        // Ticks position 1, 小狗 (user 9); the members then come out as 7 and 9, the creator and the
        // ticked friend.
        list.performItemClick(null, 1, 1);
        later();
        click(fragment.getView(), str("confirm"));
        waitFor(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        // The started chat's bundle carries the new group's id under key_group.
        long group = shadowOf(fragment.getActivity()).getNextStartedActivity().getBundleExtra("bundle").getLong("key_group");
        // Called with an existing id and no name, createGroup returns that group, which these
        // tests use to read members and name; the count is polled until both members are stored.
        waitFor(() -> chat.createGroup(group, null, 0, 0).grpMems.size() == 2);
        assertEquals("[7, 9]", chat.createGroup(group, null, 0, 0).grpMems.keySet().toString());
        // The new group is named after its creator, 我.
        assertEquals("我", chat.createGroup(group, null, 0, 0).grpName);
    }

    /** J21: the recommendation dialog's title is 12dp, 24 px at density 2. */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void recommendTitleSize() {
        FriendRecommendDialog dialog = new FriendRecommendDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // getTextSize returns pixels: 12dp at the xhdpi density of 2 gives 24, and the delta of
        // 0.5 allows for rounding.
        assertEquals(24, findText(dialog.getWindow().getDecorView(), str("recomfriend")).getTextSize(), 0.5);
    }

    /**
     * Passes no convertView, so the returned view always reflects the adapter's current data at
     * position i.
     */
    private static FriendRequestItemView row(AdapterView<?> list, int i) {
        return (FriendRequestItemView) list.getAdapter().getView(i, null, list);
    }
}
