/*
 * Drives app screens through Robolectric against the chat and HTTP test servers of OnlineTestBase,
 * and checks limits and refusals as they appear in badges, toasts, picker contents, list rows and
 * started activities. Each test first seeds the server with users, messages or groups. It then
 * logs user 7 in with startService, opens a screen and polls with waitFor until the asynchronous
 * load is visible. The location given to LocationClient is static and shared between tests, so the
 * one test that moves it puts it back.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.online.fragment.EditUserInfoFragment;
import com.alnevio.online.fragment.GroupDetailsFragments;
import com.alnevio.online.fragment.SearchFriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.widget.ImageItemView;
import com.alnevio.online.widget.adapter.FriendListAdapter;
import com.alnevio.online.widget.adapter.SessionListAdapter;
import com.alnevio.online.widget.adapter.UserGridAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ZXIN.KeyType;

/** The rules under J20–J30: unread badges, name checks, the city picker, search results, the members grid. */
public class OnlineRulesTest extends OnlineTestBase {

    /** J20: more than 99 unread messages show as 99+ on the session and on the tab. */
    @Test
    public void unreadOver99() throws Exception {
        startService(7, "我");
        chat.addUser(8, "阿猫");
        // Exactly 100 messages from user 8 to user 7: one more than 99, the smallest count that
        // must turn into the capped badge.
        for (int i = 0; i < 100; i++) {
            chat.post(Item.MSG, 8, 7, 0, null, "m" + i, null);
        }
        HomeActivity home = messagesTab();
        AdapterView<?> list = list(home.getWindow().getDecorView(), SessionListAdapter.class);
        // The session row's first text is its badge, so the prefix check waits until all 100
        // messages have been counted and capped.
        waitFor(() -> rows(list).startsWith("[99+]"));
        // The tab badge is found through the tab's label: the second child of the label's parent
        // is read as the counter.
        assertEquals("99+", ((android.widget.TextView) ((ViewGroup) findText(home.getWindow().getDecorView(), str("message")).getParent()).getChildAt(1)).getText().toString());
    }

    /** J25, J27: a nickname over 12 characters set elsewhere is refused on save; a sensitive one in the profile dialog too. */
    @Test
    public void namesRefused() throws Exception {
        http.words.add("赌博");
        chat.addUser(8, "阿猫");
        // The nickname has 13 characters, one over the limit of 12. It is set on the server at
        // login rather than typed, so only the save check can catch it.
        startService(7, "一二三四五六七八九十一二三");
        View edit = open(EditUserInfoFragment.class, null).getView();
        // The city line is filled from the location, so waiting for it means the editor has
        // finished loading before the save tap.
        waitFor(() -> texts(edit).contains("[北京市]"));
        click(edit, str("savedata"));
        assertEquals(str("sava_userinfo_nickname_illegal_tip"), ShadowToast.getTextOfLatestToast());
        Dialog dialog = sendToUser8();
        // Contains the sensitive word added to http.words above, so the dialog must refuse it.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("赌博王");
        click(dialog.getWindow().getDecorView(), str("confirm"));
        assertEquals(str("sensitive_warn_tip"), ShadowToast.getTextOfLatestToast());
        // A refused name leaves the dialog open for correction.
        assertTrue(dialog.isShowing());
        // Sex was never saved, which shows that neither the editor nor the dialog wrote anything
        // to the server.
        assertEquals("[null]", values("一二三四五六七八九十一二三", KeyType.UISSEX));
    }

    /** J25: a fix in Ningbo shows Ningbo as the city; the picker then starts on Zhejiang with its cities. */
    @Test
    public void cityPickerStartsAtLocation() throws Exception {
        // Set before login, so the editor reads this province and city from the location.
        LocationClient.setPosition(new BDLocation(29.87, 121.55, 30, "浙江省", "宁波市"));
        try {
            startService(7, "我");
            View edit = open(EditUserInfoFragment.class, null).getView();
            waitFor(() -> texts(edit).contains("[城市][宁波市]"));
            click(edit, str("city"));
            // The first Spinner in the latest dialog is the province picker; the city picker is
            // read as its next sibling.
            Spinner province = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Spinner.class);
            // Laid out so the picker holds its row views before its selection is read.
            layout(province);
            assertEquals("浙江省", province.getSelectedItem().toString());
            assertEquals("[杭州市][宁波市][温州市]", rows((Spinner) ((ViewGroup) province.getParent()).getChildAt(1)));
        } finally {
            // The position is static, so it is restored to the default that the other tests
            // expect, even when an assertion fails.
            LocationClient.setPosition(new BDLocation(39.9, 116.4, 30, "北京市", "北京市"));
        }
    }

    /** J23: a search without matches says so; a new keyword replaces the earlier results. */
    @Test
    public void searchWithoutMatchesAndNewKeyword() throws Exception {
        startService(7, "我");
        chat.addUser(8, "骑士甲");
        chat.addUser(9, "法师乙");
        View search = open(SearchFriendFragment.class, null).getView();
        EditText input = find(search, EditText.class);
        for (String word : new String[] { "无人", "骑士", "法师" }) {
            // Pausing before each search keeps it from being dropped by the repeated-tap throttle.
            later();
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // A keyword with no match waits for the empty-result text; the others wait until a
            // result row contains the keyword.
            waitFor(() -> word.equals("无人") ? findText(search, str("search_no_data")) != null
                    : list(search, FriendListAdapter.class) != null && rows(list(search, FriendListAdapter.class)).contains(word));
        }
        // Only the last keyword's row remains, so earlier results were replaced rather than
        // appended.
        assertEquals("[法师乙][0]", rows(list(search, FriendListAdapter.class)));
    }

    /** J28: the host of a full group may only remove members, a member of a full group may not invite, a lone host may only invite. */
    @Test
    public void memberGridButtons() throws Exception {
        chat.addUser(7, "我");
        chat.addUser(8, "阿猫");
        // Both groups get 2 as their last argument and reach two members through the addMember
        // calls below, which the test treats as full. full is hosted by 7; fullOther is hosted by
        // 8, with 7 as a plain member.
        long full = chat.createGroup(0, "满", 7, 2).grpId, fullOther = chat.createGroup(0, "满二", 8, 2).grpId;
        long alone = chat.createGroup(0, "独", 7, 50).grpId;
        chat.addMember(full, 8);
        chat.addMember(fullOther, 7);
        startService(7, "我");
        // Worked counts: as host of the full group, 7 sees 3 cells, two members plus one action
        // cell. As a member of fullOther he sees only the 2 members, so the last cell opens a
        // profile. As lone host he sees himself plus one action cell, 2 in all.
        assertEquals("3 RequestMoreFriendFragment", lastItemOpens(full));
        assertEquals("2 UserInfoFragment", lastItemOpens(fullOther));
        assertEquals("2 FriendFragment", lastItemOpens(alone));
    }

    private String lastItemOpens(long group) throws Exception {
        // Each call opens a new details screen built from GroupsTest.args.
        GroupDetailsFragments details = open(GroupDetailsFragments.class, GroupsTest.args(group));
        AdapterView<?> grid = list(details.getView(), UserGridAdapter.class);
        // The grid fills asynchronously.
        waitFor(() -> grid.getCount() > 0);
        // The pause passes the repeated-tap throttle, since the previous call in the same test has
        // just tapped too.
        later();
        ((ImageItemView) grid.getAdapter().getView(grid.getCount() - 1, null, grid)).getImageView().performClick();
        // The tap on the last cell starts an activity whose fragment extra names the screen. The
        // result is the cell count plus the simple class name after the last dot, e.g. "3
        // RequestMoreFriendFragment".
        String fragment = shadowOf(details.getActivity()).getNextStartedActivity().getStringExtra("fragment");
        return grid.getCount() + " " + fragment.substring(fragment.lastIndexOf('.') + 1);
    }

    /** J24: one's own profile hides the buttons; the profile of an unknown user says it failed. */
    @Test
    public void ownAndUnknownProfile() throws Exception {
        startService(7, "我");
        // The profile of the logged-in user 7 himself.
        View own = open(UserInfoFragment.class, ProfileTest.user(7)).getView();
        waitFor(() -> texts(own).contains("[我]"));
        assertNull(findText(own, str("send_message")));
        // User 99 was never added to the server, so loading fails.
        View unknown = open(UserInfoFragment.class, ProfileTest.user(99)).getView();
        waitFor(() -> str("get_userinfo_failed").equals(ShadowToast.getTextOfLatestToast()));
        // Even after a failed load the send button stays hidden.
        assertNull(findText(unknown, str("send_message")));
    }
}
