/*
 * Searches for people and groups: locally among followed users and joined groups, and on the chat
 * server by nickname with paging. Each test seeds the server, waits until the app has loaded what
 * the search needs, enters a keyword and checks the rows and the activity a tap starts. later()
 * spaces repeated searches and footer taps so the app does not drop them.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.SearchFragment;
import com.alnevio.online.fragment.SearchFriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.widget.adapter.FriendListAdapter;
import com.alnevio.online.widget.adapter.MemberListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends OnlineTestBase {

    /** J22: the local search finds known users and joined groups by name, case aside, and opens the chat. */
    @Test
    public void searchLocalUsersAndGroups() throws Exception {
        chat.addUser(8, "Cat阿猫");
        chat.addUser(9, "小狗");
        // The follows are made from another client before login, so the friend list has to come
        // from the server.
        followed(7, "我", 8, 9);
        startService(7, "我");
        // The group is hosted by user 8 and joined by user 7 after login.
        long group = chat.createGroup(0, "CAT窝", 8, 50).grpId;
        chat.addMember(group, 7);
        AdapterView<?> friends = list(open(FriendFragment.class, null).getView(), FriendListAdapter.class);
        // Local search only covers loaded data, so the friend list and then the group map are
        // waited for first.
        waitFor(() -> rows(friends).contains("[小狗]"));
        SearchFragment search = open(SearchFragment.class, null);
        EditText input = find(search.getView(), EditText.class);
        waitFor(() -> com.alnevio.online.extendlib.correspondence.ConnectManager.getInstance().getGroupInfoMap().containsKey(group));
        input.setText("cat");
        AdapterView<?> list = list(search.getView(), MemberListAdapter.class);
        // "cat" matches both names whatever their case, and the user row comes before the group
        // row.
        assertEquals("[Cat阿猫][CAT窝]", rows(list));
        // Position 1 is the group row.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), intent.getStringExtra("fragment"));
        assertEquals(group, intent.getBundleExtra("bundle").getLong("key_group"));
        // Opening a result also closes the search screen.
        assertTrue(search.getActivity().isFinishing());
    }

    /** J23: the server search by nickname shows 20 users a page, the footer loads the next ones, then says no more. */
    @Test
    public void searchServerPageByPage() throws Exception {
        startService(7, "我");
        // 25 users, ids 100 to 124, all match the keyword; the user added next does not.
        for (int i = 100; i < 125; i++) {
            chat.addUser(i, "骑士" + i);
        }
        chat.addUser(99, "法师");
        SearchFriendFragment search = open(SearchFriendFragment.class, null);
        EditText input = find(search.getView(), EditText.class);
        // Searching with an empty field is refused with a toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(str("edittext"), ShadowToast.getTextOfLatestToast());
        later();
        input.setText("骑士");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list(search.getView(), FriendListAdapter.class) != null);
        AdapterView<?> list = list(search.getView(), FriendListAdapter.class);
        // 22 is the first page of 20 rows plus two extra views in the wrapper, one of them the
        // footer.
        waitFor(() -> list.getAdapter().getCount() == 22);
        // Scrolling to the end lays out the footer so its text can be found and clicked.
        layout(list).setSelection(list.getCount() - 1);
        click(layout(search.getView()), str("loadmore_normal"));
        waitFor(() -> rows(list).endsWith("[骑士123][0][骑士124][0]"));
        // All 25 rows plus the same two extra views.
        assertEquals(27, list.getCount());
        later();
        layout(list).setSelection(list.getCount() - 1);
        click(layout(search.getView()), str("loadmore_normal"));
        // A third page is asked for, but nothing is left.
        waitFor(() -> str("no_more").equals(ShadowToast.getTextOfLatestToast()));
        // Position 21 is row 20 after one leading view, so the user is 100 + 20 = 120.
        list.performItemClick(null, 21, 21);
        Intent profile = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("fragment"));
        assertEquals(120, profile.getBundleExtra("bundle").getLong(FriendFragment.KEY_USER_ID));
    }
}
