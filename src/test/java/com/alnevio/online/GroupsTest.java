/*
 * Exercises the group screens: the details page as seen by the host and by a plain member, and the
 * list of joined rooms. Each test creates users and groups directly on the backend, starts the
 * service as user 7, and opens a fragment with the group id put in a bundle by args. It then
 * clicks through the screens and reads the result back with createGroup(group, null, 0, 0). Member
 * rows are compared through sortedRows, since they are listed in the order profiles arrive.
 * button, avatar and shows are the shared view helpers for clicking labelled buttons, grid cells
 * and checking switch images.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.GroupDetailsFragments;
import com.alnevio.online.fragment.ListRoomFragment;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.ImageItemView;
import com.alnevio.online.widget.adapter.FriendListAdapter;
import com.alnevio.online.widget.adapter.GroupListAdapter;
import com.alnevio.online.widget.adapter.UserGridAdapter;
import com.alnevio.online.widget.adapter.UserListAdapter;

import org.junit.Test;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupsTest extends OnlineTestBase {

    /** J28: the host sees the members and the invite and remove cells, invites a followed friend and removes a member. */
    @Test
    public void membersInviteRemove() throws Exception {
        chat.addUser(8, "阿猫");
        chat.addUser(9, "小狗");
        chat.addUser(10, "小鸟");
        followed(7, "我", 8, 10);
        // Passing 0 as the id creates a new group and returns it; user 7 in the third argument is
        // the host in this test, as the host-only cells show.
        long group = chat.createGroup(0, "公会", 7, 50).grpId;
        chat.addMember(group, 8);
        chat.addMember(group, 9);
        startService(7, "我");
        GroupDetailsFragments details = open(GroupDetailsFragments.class, args(group));
        AdapterView<?> grid = list(details.getView(), UserGridAdapter.class);
        // Five cells: the three members plus the invite and remove cells that the host gets.
        waitFor(() -> grid.getCount() == 5);
        assertEquals("[小狗][我][阿猫]", sortedRows(grid));
        idle();
        // After layout all five cells are visible, so the action cells at positions 3 and 4 can be
        // clicked.
        assertEquals(4, grid.getLastVisiblePosition());
        // Position 3 is the invite cell, directly after the three members.
        avatar(grid, 3).performClick();
        Activity invite = next(details.getActivity());
        AdapterView<?> friends = list(invite.getWindow().getDecorView(), FriendListAdapter.class);
        // Only user 10 is offered: of the followed users 8 and 10, user 8 is already a member.
        waitFor(() -> rows(friends).startsWith("[小鸟]"));
        assertEquals(1, friends.getCount());
        friends.performItemClick(null, 0, 0);
        later();
        click(invite.getWindow().getDecorView(), str("confirm"));
        waitFor(invite::isFinishing);
        // Confirming the invite also finishes the details activity, so the details are opened
        // again to see the new member.
        assertTrue(details.getActivity().isFinishing());
        GroupDetailsFragments again = open(GroupDetailsFragments.class, args(group));
        AdapterView<?> grid2 = list(again.getView(), UserGridAdapter.class);
        // Six cells now: four members and the two action cells.
        waitFor(() -> grid2.getCount() == 6);
        assertEquals("[小狗][小鸟][我][阿猫]", sortedRows(grid2));
        later();
        // Position 5 is the remove cell, the last of six.
        avatar(grid2, 5).performClick();
        Activity remove = next(again.getActivity());
        View root = remove.getWindow().getDecorView();
        later();
        button(root, str("delete_user_inroom"));
        // Deleting with nobody ticked only shows the no_select_user toast.
        assertEquals(str("no_select_user"), ShadowToast.getTextOfLatestToast());
        AdapterView<?> members = list(root, UserListAdapter.class);
        // The remove list leaves out the host, so only the three other members are offered.
        assertEquals("[小狗][小鸟][阿猫]", sortedRows(members));
        // Rows are matched by text because the list order follows profile arrival; clicking the 阿猫
        // row ticks user 8 for removal.
        for (int i = 0; i < members.getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if (texts(row).equals("[阿猫]")) {
                row.performClick();
            }
        }
        later();
        button(root, str("delete_user_inroom"));
        waitFor(remove::isFinishing);
        // User 8 is gone, and the host 7 with members 9 and 10 remain.
        assertEquals("[7, 9, 10]", chat.createGroup(group, null, 0, 0).grpMems.keySet().toString());
    }

    /** J28: the host renames the group (empty and emoji refused), sets its picture from the camera and mutes it; the switch shows which. */
    @Test
    public void renamePictureMute() throws Exception {
        chat.addUser(7, "我");
        long group = chat.createGroup(0, "公会", 7, 50).grpId;
        startService(7, "我");
        GroupDetailsFragments details = open(GroupDetailsFragments.class, args(group));
        View root = details.getView();
        waitFor(() -> texts(root).contains("[公会]"));
        click(root, str("group_name"));
        ShadowActivity screen = shadowOf(details.getActivity());
        // peek reads the rename request without taking it off the queue, so next can still open
        // that activity, and the intent stays at hand for receiveResult afterwards.
        Intent request = screen.peekNextStartedActivityForResult().intent;
        Activity rename = next(details.getActivity());
        View renameRoot = rename.getWindow().getDecorView();
        EditText name = find(renameRoot, EditText.class);
        // A blank name is refused on save with the broadcast_edit_warn_tip toast.
        name.setText(" ");
        click(renameRoot, str("savedata"));
        assertEquals(str("broadcast_edit_warn_tip"), ShadowToast.getTextOfLatestToast());
        name.setText("新公会");
        // Appending an emoji, written as a surrogate pair, raises its warning as soon as the text
        // changes, before save is pressed.
        name.getText().append("\uD83D\uDE00");
        idle();
        assertEquals(str("roomname_contain_emoji_warn_tip"), ShadowToast.getTextOfLatestToast());
        // Saving afterwards stores 新公会 without the appended emoji.
        click(renameRoot, str("savedata"));
        waitFor(rename::isFinishing);
        assertEquals("新公会", chat.createGroup(group, null, 0, 0).grpName);
        // Robolectric does not hand activity results back by itself, so the rename's result code
        // is delivered to the details screen here before its title is checked.
        screen.receiveResult(request, shadowOf(rename).getResultCode(), null);
        assertTrue(texts(root).contains("[新公会]"));
        later();
        click(root, str("set_Group_head"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // Writes a red JPEG to where the camera intent points, so the capture result has an image
        // behind it.
        writeRedJpeg(camera);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        // A successful capture leads to a crop request; its output file is what the details screen
        // reads after the crop result.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // A one-byte output is not a readable image, giving the get_pic_failed toast; the same
        // crop request is then answered again with a real JPEG.
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1 });
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> str("get_pic_failed").equals(ShadowToast.getTextOfLatestToast()));
        writeRedJpeg(crop);
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> str("update_head_success").equals(ShadowToast.getTextOfLatestToast()));
        // The group's first head image must be red, which links the stored picture to the cropped
        // file.
        assertTrue(red(chat.createGroup(group, null, 0, 0).grpHeadImageUrls[0]));
        // The switch is the second child of the row that holds the news_notifly label.
        View toggle = ((ViewGroup) findText(root, str("news_notifly")).getParent()).getChildAt(1);
        assertTrue(shows(toggle, "onbutton.png"));
        click(root, str("news_notifly"));
        assertTrue(shows(toggle, "offbutton.png"));
        // The setting is stored per group and user under the key group|7, and reads -1 after this
        // click.
        assertEquals(-1, ConnectManager.getInstance().loadPreference(group + "|7"));
        // A freshly opened details screen starts from the stored setting, and clicking its switch
        // again stores 0.
        click(open(GroupDetailsFragments.class, args(group)).getView(), str("news_notifly"));
        assertEquals(0, ConnectManager.getInstance().loadPreference(group + "|7"));
    }

    /** J28: a member who is not the host sees the members with an add button only, cannot rename, and leaves. */
    @Test
    public void memberLeaves() throws Exception {
        chat.addUser(7, "我");
        chat.addUser(8, "阿猫");
        // User 8 creates and hosts the group; user 7 joins only as a member.
        long group = chat.createGroup(0, "公会", 8, 50).grpId;
        chat.addMember(group, 7);
        startService(7, "我");
        GroupDetailsFragments details = open(GroupDetailsFragments.class, args(group));
        AdapterView<?> grid = list(details.getView(), UserGridAdapter.class);
        // Three cells: the two members and the one add cell that a non-host gets.
        waitFor(() -> grid.getCount() == 3);
        assertEquals("[我][阿猫]", sortedRows(grid));
        click(details.getView(), str("group_name"));
        // For a non-host, tapping the name starts no activity.
        assertNull(shadowOf(details.getActivity()).getNextStartedActivity());
        button(details.getView(), str("delete_exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(details.getActivity()::isFinishing);
        assertEquals("[8]", chat.createGroup(group, null, 0, 0).grpMems.keySet().toString());
        // Leaving also drops the group from ConnectManager's local group map.
        assertFalse(ConnectManager.getInstance().getGroupInfoMap().containsKey(group));
    }

    /** J29: my rooms lists the joined groups with unread counts, opens one and leaves another on a long press, which the row's click does not also take. */
    @Test
    public void myRooms() throws Exception {
        chat.addUser(7, "我");
        chat.addUser(8, "阿猫");
        long a = chat.createGroup(0, "甲团", 8, 50).grpId, b = chat.createGroup(0, "乙团", 8, 50).grpId;
        chat.addMember(a, 7);
        chat.addMember(b, 7);
        startService(7, "我");
        // Two messages from user 8 in group a give it an unread count of 2, which is the first
        // text of its row.
        chat.post(ChatManager.Item.MSG, 8, 0, a, null, "一", null);
        chat.post(ChatManager.Item.MSG, 8, 0, a, null, "二", null);
        ListRoomFragment rooms = open(ListRoomFragment.class, null);
        AdapterView<?> list = list(rooms.getView(), GroupListAdapter.class);
        // The rows read as one string: a's count 2 and name, then b with no count shown.
        waitFor(() -> rows(list).equals("[2][甲团][乙团]"));
        list.performItemClick(null, 0, 0);
        Intent chatIntent = shadowOf(rooms.getActivity()).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chatIntent.getStringExtra("fragment"));
        assertEquals(a, chatIntent.getBundleExtra("bundle").getLong("key_group"));
        // Calls the long-press listener directly on position 1, group b; its true result consumes
        // the press so the row's click does not also fire.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rows(list).equals("[2][甲团]"));
        // The backend no longer lists user 7 in group b.
        assertFalse(chat.createGroup(b, null, 0, 0).grpMems.containsKey(7L));
    }

    /** The rows' texts in the order of their names, as members are listed in the order their profiles arrive. */
    private static String sortedRows(AdapterView<?> list) {
        // Splits the joined row text at each '][' into single bracketed items, sorts them with a
        // TreeSet, which also drops duplicates, and joins them again; for example [我][阿猫][小狗]
        // becomes [小狗][我][阿猫] in string order.
        return String.join("", new java.util.TreeSet<>(java.util.Arrays.asList(rows(list).replace("][", "]\n[").split("\n"))));
    }

    /** True when the view's background is the picture of the asset. */
    private static boolean shows(View view, String asset) {
        // Compares the background's pixels with the asset's; both drawables must be BitmapDrawable
        // or the casts throw.
        return ((BitmapDrawable) view.getBackground()).getBitmap()
                .sameAs(((BitmapDrawable) ImageLoader.getInstance().getDrawable(view.getContext(), asset)).getBitmap());
    }

    private static void button(View root, String text) {
        // Clicks the first Button whose label equals text, then idles so that work the click
        // posted runs before the caller checks.
        find(root, v -> v instanceof Button && text.contentEquals(((Button) v).getText())).performClick();
        idle();
    }

    private static View avatar(AdapterView<?> grid, int i) {
        // Clicks go to the cell's image view rather than to the cell itself.
        return ((ImageItemView) grid.getAdapter().getView(i, null, grid)).getImageView();
    }

    /**
     * The key_group key matches the one the chat intent carries in myRooms.
     */
    static Bundle args(long group) {
        Bundle args = new Bundle();
        args.putLong("key_group", group);
        return args;
    }
}
