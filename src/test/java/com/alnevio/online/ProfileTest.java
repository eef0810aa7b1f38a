/*
 * Tests profile screens end to end: another user's profile, editing one's own fields, choosing and
 * cropping a head picture, changing the nickname, and the profile dialog that a first chat message
 * asks for. Other users' values are written beforehand through profile(). Every save is checked on
 * the chat server with values() and, for the location, on the map service with nearby(). Pickers,
 * dialogs and started activities are driven through Robolectric shadows. later() separates taps
 * that the app would otherwise drop as repeated.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.widget.adapter.ProductImageAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ZXIN.KeyType;

public class ProfileTest extends OnlineTestBase {

    /** J24: a profile shows the user's details, opens a chat and the score rules, follows and unfollows. */
    @Test
    public void profile() throws Exception {
        startService(7, "我");
        // User 8's own client writes these values before the profile opens, so the screen must
        // fetch them from the server.
        profile(8, "阿猫", "UISSEX", "1", "UISAGE", "20", "UISLOCATION", "杭州", "UISSIGNATURE", "喵", "UISLVL", "3");
        UserInfoFragment profile = open(UserInfoFragment.class, user(8));
        View root = profile.getView();
        waitFor(() -> texts(root).contains("[阿猫][LV3]"));
        // The stored sex 1 appears as the female label, and the signature is shown with a leading
        // space.
        assertTrue(texts(root).contains("[签名][ 喵][性别][女][年龄][20][地区][杭州]"));
        click(root, str("send_message"));
        // The app opens screens as activities whose fragment extra names the class and whose
        // bundle extra carries its arguments.
        Intent chatIntent = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chatIntent.getStringExtra("fragment"));
        assertEquals(8, chatIntent.getBundleExtra("bundle").getLong("key_user"));
        click(root, "LV3");
        View rules = next(profile.getActivity()).getWindow().getDecorView();
        // The rules page loads its HTML asynchronously.
        waitFor(() -> shadowOf(find(rules, WebView.class)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(find(rules, WebView.class)).getLastLoadDataWithBaseURL().data.contains("积分规则"));
        click(root, str("add_friend"));
        waitFor(() -> findText(root, str("delete_friend")) != null);
        // Exactly one follow is on the server for the app's own client.
        assertEquals(1, chat.follows(ConnectManager.getInstance().getChatManager()).length);
        click(root, str("delete_friend"));
        // Tapped right after the follow with no pause, so the throttle refuses it and the follow
        // stays.
        assertEquals(str("operation_often"), ShadowToast.getTextOfLatestToast());
        // A freshly opened profile can unfollow at once.
        View again = open(UserInfoFragment.class, user(8)).getView();
        waitFor(() -> findText(again, str("delete_friend")) != null);
        click(again, str("delete_friend"));
        waitFor(() -> findText(again, str("add_friend")) != null);
        assertEquals(0, chat.follows(ConnectManager.getInstance().getChatManager()).length);
    }

    /** J25: sex, age, city (province, then its cities) and signature, saved when leaving with changes, reach the chat server; the location is uploaded. */
    @Test
    public void editProfile() throws Exception {
        http.words.add("赌博");
        startService(7, "我");
        EditUserInfoFragment edit = open(EditUserInfoFragment.class, null);
        View root = edit.getView();
        // The city line is filled from the location, so waiting for it means loading is done.
        waitFor(() -> texts(root).contains("[城市][北京市]"));
        // Item 1 of the sex list is chosen here; the server later shows sex 1.
        click(root, str("sex"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(root, str("age"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The birth date is 25 years before the current year, month 5 (months count from 0), day
        // 1; the server later holds age 25.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 25, 5, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        click(root, str("city"));
        Dialog cities = ShadowDialog.getLatestDialog();
        Spinner province = find(cities.getWindow().getDecorView(), Spinner.class);
        // Selects the province by index; the cities asserted next belong to it.
        province.setSelection(11);
        layout(province);
        // Layout plus idle lets the city Spinner refill for the new province before it is read.
        idle();
        assertEquals("[杭州市][宁波市][温州市]", rows((Spinner) ((ViewGroup) province.getParent()).getChildAt(1)));
        ((Spinner) ((ViewGroup) province.getParent()).getChildAt(1)).setSelection(1);
        // City index 1, chosen above, is the second of the three listed, and that name is what
        // reaches the server.
        click(cities.getWindow().getDecorView(), str("confirm"));
        EditText signature = find(root, EditText.class);
        signature.setText("喵\n赌博");
        // The field drops the line break as the text is set.
        assertEquals("喵赌博", signature.getText().toString());
        // The pause keeps the save tap from being dropped as a repeat of the dialog taps.
        later();
        click(root, str("savedata"));
        // The signature still holds the sensitive word from http.words, so nothing is saved yet.
        assertEquals(str("sensitive_warn_tip"), ShadowToast.getTextOfLatestToast());
        signature.setText("喵喵");
        // Leaving with unsaved changes is held back by a dialog instead of finishing.
        edit.getActivity().onBackPressed();
        assertFalse(edit.getActivity().isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // This success toast shows that the negative button of the leave dialog is the one that
        // saves.
        waitFor(() -> str("sava_userinfo_successed").equals(ShadowToast.getTextOfLatestToast()));
        // Sex 1, age 25, the chosen city and the clean signature, in the order of the keys given.
        assertEquals("[1, 25, 宁波市, 喵喵]", values("我", KeyType.UISSEX, KeyType.UISAGE, KeyType.UISLOCATION, KeyType.UISSIGNATURE));
        JSONObject poi = nearby("q=7").getJSONArray("contents").getJSONObject(0);
        // The uploaded point carries the new sex but the city of the location, not the one chosen
        // in the picker.
        assertEquals("1 北京市", poi.getString("sex") + " " + poi.getString("city"));
    }

    /** J25: a picture from the album is cropped and saved as the head on the chat server. */
    @Test
    public void pickAndCropAvatar() throws Exception {
        startService(7, "我");
        EditUserInfoFragment edit = open(EditUserInfoFragment.class, null);
        View root = edit.getView();
        waitFor(() -> texts(root).contains("[北京市]"));
        // The first clickable LinearLayout in the scroll view is the camera option; its sibling at
        // index 1 is the album option clicked next.
        View camera = find(find(root, ScrollView.class), v -> v instanceof LinearLayout && v.hasOnClickListeners());
        ((ViewGroup) camera.getParent()).getChildAt(1).performClick();
        ShadowActivity screen = shadowOf(edit.getActivity());
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The album answers with a content Uri, which the crop request must reuse as its data.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("content://media/external/images/1", crop.getData().toString());
        // The cropped picture is written where the crop intent's EXTRA_OUTPUT points.
        writeRedJpeg(crop);
        // The crop result carries no data; the app reads the file it named itself.
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        later();
        click(root, str("savedata"));
        waitFor(() -> str("sava_userinfo_successed").equals(ShadowToast.getTextOfLatestToast()));
        String head = values("我", KeyType.UISHEADIMAG);
        // The stored head value is a file path. The brackets added by values() are stripped before
        // checking that it is the red crop.
        assertTrue(red(head.substring(1, head.length() - 1)));
    }

    /** J26: the nickname screen refuses empty, emoji and sensitive names and saves a good one back to the profile editor. */
    @Test
    public void changeNickname() throws Exception {
        http.words.add("赌博");
        startService(7, "我");
        EditUserInfoFragment edit = open(EditUserInfoFragment.class, null);
        click(edit.getView(), str("nickname"));
        ShadowActivity editor = shadowOf(edit.getActivity());
        // Peeked, not consumed, so the same request can be answered further down.
        Intent request = editor.peekNextStartedActivityForResult().intent;
        Activity nickScreen = next(edit.getActivity());
        View root = nickScreen.getWindow().getDecorView();
        EditText name = find(root, EditText.class);
        assertEquals("我", name.getText().toString());
        // A name of spaces counts as empty.
        name.setText("  ");
        click(root, str("confirm"));
        assertEquals(str("sava_userinfo_nickname_illegal_tip"), ShadowToast.getTextOfLatestToast());
        name.setText("小赌博");
        click(root, str("confirm"));
        assertEquals(str("sensitive_warn_tip"), ShadowToast.getTextOfLatestToast());
        name.setText("新名字");
        name.getText().append("\uD83D\uDE00");
        // Runs posted main-thread work so the field's reaction to the emoji has finished.
        idle();
        assertEquals(str("nickname_contain_emoji_warn_tip"), ShadowToast.getTextOfLatestToast());
        // The emoji was removed, leaving the good name.
        assertEquals("新名字", name.getText().toString());
        click(root, str("confirm"));
        waitFor(nickScreen::isFinishing);
        // The nickname screen saves to the server itself and finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(nickScreen).getResultCode());
        assertEquals("[新名字]", values("新名字", KeyType.UISNICKNAME));
        // Handing the result back to the editor makes it show the new nickname.
        editor.receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(texts(edit.getView()).contains("[昵称][新名字]"));
    }

    /** J27: sending in a chat without a complete profile asks for it first, saves it and then sends. */
    @Test
    public void completeProfileBeforeChatting() throws Exception {
        startService(7, "我");
        List<ChatManager.Item> received = new CopyOnWriteArrayList<>();
        // User 8's client records every item it receives. Callbacks can write to the list from
        // other threads, hence copy-on-write.
        client(8, "阿猫").setOnItemListener(received::add);
        Dialog dialog = sendToUser8();
        View root = dialog.getWindow().getDecorView();
        EditText nick = find(root, EditText.class);
        // The dialog starts with the current nickname.
        assertEquals("我", nick.getText().toString());
        nick.setText("");
        click(root, str("confirm"));
        assertEquals(str("sava_userinfo_nickname_illegal_tip"), ShadowToast.getTextOfLatestToast());
        nick.setText("勇者");
        // Choosing this gender stores sex 1.
        click(root, str("woman"));
        click(root, str("confirm"));
        waitFor(() -> !dialog.isShowing());
        // Age 18 and the city were not typed; they come from defaults and the location.
        assertEquals("[1, 18, 北京市]", values("勇者", KeyType.UISSEX, KeyType.UISAGE, KeyType.UISLOCATION));
        // Saving through the dialog also uploads exactly one map point for user 7.
        assertEquals(1, nearby("q=7").getInt("total"));
        // The held message is sent only after the profile is saved.
        waitFor(() -> received.size() == 1);
        assertEquals("你好", received.get(0).text);
    }

    /** J27: confirming with no current user fails with a toast; the stored sex is saved when the gender is not touched. */
    @Test
    public void profileDialogKeepsStoredSex() throws Exception {
        profile(7, "我", "UISSEX", "1");
        chat.addUser(8, "阿猫");
        startService(7, "我");
        Dialog dialog = sendToUser8();
        UserInfo me = SocialCore.getInstance().getUserInfo();
        // With no current user, confirming has nothing to save and fails.
        SocialCore.getInstance().setUserInfo(null);
        click(dialog.getWindow().getDecorView(), str("confirm"));
        assertEquals(str("sava_userinfo_failed"), ShadowToast.getTextOfLatestToast());
        // Once the user is restored, the same dialog can be confirmed again.
        SocialCore.getInstance().setUserInfo(me);
        click(dialog.getWindow().getDecorView(), str("confirm"));
        waitFor(() -> !dialog.isShowing());
        // The untouched gender keeps the sex stored before login, 1, instead of a default.
        assertEquals("[1]", values("我", KeyType.UISSEX));
    }

    /** J24: a played-game cell that a fast scroll reuses shows the icon of the game it now holds. */
    @Test
    public void reusedGameCellShowsItsGame() throws Exception {
        http.addProduct("1", "甲", "/a.apk", "/a.png", "", false);
        http.addProduct("2", "乙", "/b.apk", "/b.png", "", false);
        // Row 0 is product 1 with a red icon and row 1 is product 2 with a green one; the cell
        // ends on row 1.
        View cell = rebound(new ProductImageAdapter(app, Arrays.asList("1", "2")), served("a.png", Color.RED), served("b.png", Color.GREEN));
        // Green means the red image that arrived later for row 0 was not drawn into the reused
        // cell.
        assertEquals(Color.GREEN, color((ImageView) cell));
    }

    /**
     * Arguments for UserInfoFragment, which reads the user id under FriendFragment's key.
     */
    static Bundle user(long id) {
        Bundle args = new Bundle();
        args.putLong(FriendFragment.KEY_USER_ID, id);
        return args;
    }
}
