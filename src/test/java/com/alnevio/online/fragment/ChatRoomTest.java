/*
 * Covers the world chat room on the home screen's first tab under Robolectric. The features tested
 * are text and emoji with a sensitive-word check, bursts of incoming messages, push-to-talk voice,
 * camera pictures and zoom, graffiti, GIF packs from the shop, and @-replies. Most tests put user
 * 2 in the world room with mageInWorld and open the home screen as user 1. They then drive the
 * input bar and the message list, and read both what user 2's client received and what the chat
 * fragment shows. The helpers press, pinch and stroke synthesize touch sequences with explicit
 * event times, and pixel renders a view to read back one colour.
 */
package com.alnevio.online.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ZXIN.STMTYPE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.widget.ExpressionPanel;
import com.alnevio.online.widget.GraffitiView;
import com.alnevio.online.widget.ZoomImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J12–J17: the world chat room, home tab 0. */
public class ChatRoomTest extends ChatTestBase {

    /** J12: text and a built-in emoji reach the other members, empty and sensitive text are refused, others' messages show. */
    @Test
    public void worldRoomText() throws Exception {
        // Adds a word to the sensitive-word list that the HTTP server serves.
        http.words.add("坏蛋");
        List<ChatManager.Item> mage = mageInWorld();
        openHome(1, "勇者");
        // Sending waits until SocialCore has loaded the word list, so that the later check is
        // actually made.
        waitFor(() -> !SocialCore.getInstance().getSensitive().isEmpty());
        send("你好世界");
        assertEquals(WORLD, received(mage, "你好世界").groupId);
        // Blank text is refused and adds no item. The count of 3 asserted below depends on that.
        send("   ");
        send("你是坏蛋");
        // Refused sensitive text raises a toast and stays in the input box, so the user can edit
        // it.
        assertEquals(str("sensitive_warn_tip"), ShadowToast.getTextOfLatestToast());
        assertEquals("你是坏蛋", bar.getInputEditText().getText().toString());
        // The box is cleared so that the emoji token is the only text sent.
        bar.getInputEditText().setText("");
        ((ViewGroup) bar.getInputEditText().getParent()).getChildAt(1).performClick();
        // Lets the expression panel, opened by the button beside the input box, be built before
        // its grid is looked up.
        idle();
        GridView emoji = find(find(bar, ExpressionPanel.class), GridView.class);
        // Grid position 2 inserts the third emoji, whose text token is emoji_3.
        emoji.performItemClick(null, 2, 2);
        send(bar.getInputEditText().getText().toString());
        assertEquals("emoji_3", received(mage, "emoji_3").text);
        TextView shown = findText(row(-1), "emoji_3");
        // The seven characters of the token carry exactly one ImageSpan, so the row draws the
        // emoji as an image rather than as text.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, 7, ImageSpan.class).length);
        chat.post(ChatManager.Item.MSG, 2, 0, WORLD, null, "欢迎", null);
        // Three items: the two messages user 1 sent plus the one received. Neither the blank send
        // nor the sensitive send added an item.
        waitFor(() -> chatFragment().getItems().size() == 3);
        assertNotNull(findText(row(-1), "欢迎"));
        // The sender's name can fill in later than the message text, so the test waits for it.
        waitFor(() -> findText(row(-1), "法师") != null);
    }

    /** J12: every message of a burst to the room shows, and is stored: the room opens again on the last 15. */
    @Test
    public void burstAllShownAndStored() throws Exception {
        mageInWorld();
        openHome(1, "勇者");
        // Thirty messages arrive in quick succession, twice a page. All of them must appear
        // without any being dropped.
        for (int i = 0; i < 30; i++) {
            chat.post(ChatManager.Item.MSG, 2, 0, WORLD, null, "m" + i, null);
        }
        waitFor(() -> chatFragment().getItems().size() == 30);
        // A new home activity reopens the room from the message store, which shows only the last
        // 15 of the 30.
        show(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitFor(() -> chatFragment().getItems().size() == 15);
    }

    /** J13: press-to-talk sends a voice message, swiping up cancels, under 1 s is refused; a received one plays on tap. */
    @Test
    public void voiceMessage() throws Exception {
        // Every media source reports 2500 ms. This is why both the sent and the received voice
        // messages are labelled 2″ below, whatever the hold time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        List<ChatManager.Item> mage = mageInWorld();
        openHome(1, "勇者");
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        View talk = ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // A 1.5 s hold without moving sends one voice message to the room.
        press(talk, 1500, 0);
        waitFor(() -> msgs(mage).size() == 1);
        assertEquals(STMTYPE.STREAMPTT, msgs(mage).get(0).type);
        assertEquals("2″", ((Message) chatFragment().getItems().get(0)).getReserved());
        // The second press slides up 200 pixels, which cancels it. The third is held only 0.5 s,
        // which is too short and raises a toast.
        press(talk, 1500, 200);
        press(talk, 500, 0);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // An empty file is enough for the received message, since durations come from the stubbed
        // media player.
        File voice = new File(app.getCacheDir(), "v.amr");
        voice.createNewFile();
        peer.sendGroupFileMsg(77, 0, WORLD, voice.getPath(), STMTYPE.STREAMPTT, 0, SENT);
        waitFor(() -> chatFragment().getItems().size() == 2);
        Message got = (Message) chatFragment().getItems().get(1);
        click(row(-1), "2″");
        // Tapping the duration label starts playback and marks the message as listened to.
        assertTrue(got.isPlaying() && got.isSingleRead());
    }

    /** Holds the talk button for ms, moving up by dy before letting go. */
    void press(View talk, long ms, float dy) {
        // The throttle is reset before each press, because the test presses the talk button
        // several times in a row.
        TimeUtils.resetThrottle();
        long t = now();
        touch(talk, MotionEvent.ACTION_DOWN, 10, 300, t, t);
        // The hold time comes from advancing the main looper's clock, not from real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // There is one move at the start height just before release, then the finger moves to 300
        // − dy. With dy = 200 it lets go at y 100.
        touch(talk, MotionEvent.ACTION_MOVE, 10, 300, t, now() - 50);
        touch(talk, MotionEvent.ACTION_MOVE, 10, 300 - dy, t, now());
        touch(talk, MotionEvent.ACTION_UP, 10, 300 - dy, t, now());
        idle();
    }

    /** J14: a camera photo is previewed, sent, shown in the chat and opened full size, where it zooms. */
    @Test
    public void pictureMessage() throws Exception {
        List<ChatManager.Item> mage = mageInWorld();
        HomeActivity home = openHome(1, "勇者");
        // The send button opens the attachment grid, whose item 0 is the picture entry. Item 0 of
        // the following dialog then requests the camera.
        bar.getSendButton().performClick();
        find(bar, GridView.class).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(home).getNextStartedActivity();
        // Writes a 400×300 red PNG to the output path from the camera intent, in place of a photo,
        // before the result is delivered.
        png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400, 300, Color.RED);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent preview = shadowOf(home).getNextStartedActivity();
        // The preview runs as its own activity. Its title button accepts the picture, and its
        // result is handed back to the home activity by hand.
        Activity pic = started(preview);
        PictureFragment pf = fragment(pic);
        waitFor(() -> pf.pictureView.getDrawable() != null);
        pf.titleExtraButton.performClick();
        shadowOf(home).receiveResult(preview, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        waitFor(() -> msgs(mage).size() == 1);
        assertEquals(STMTYPE.STREAMPIC, msgs(mage).get(0).type);
        // The sent file is still 400×300 and red at its centre, (200, 150).
        assertEquals(Color.RED, BitmapFactory.decodeStream(new FileInputStream(msgs(mage).get(0).text)).getPixel(200, 150));
        // Tags name the message's side and position, so "pic right0" is the picture of user 1's
        // own message at row 0.
        row(-1).findViewWithTag("pic right0").performClick();
        PictureFragment full = fragment(started(shadowOf(home).getNextStartedActivity()));
        waitFor(() -> full.pictureView.getDrawable() != null);
        float scale = full.pictureView.getScale();
        // Doubling the distance between the two fingers, from 50 to 100 pixels, doubles the scale.
        pinch(full.pictureView, 50, 100);
        assertEquals(2 * scale, full.pictureView.getScale(), 0.01);
    }

    /** J14: a picture far smaller than the screen stays at its fitted size on a reset; a double tap zooms in about the tapped point. */
    @Test
    public void pictureZoomSizeAndPoint() {
        ZoomImageView view = new ZoomImageView(app);
        view.layout(0, 0, 720, 1280);
        // A 20×20 image in a 720×1280 view is not stretched on a reset, so its scale stays at 1.
        view.setImage(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)), true);
        view.resetZoom(1);
        assertEquals(1, view.getScale(), 0.01);
        view.setImage(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), true);
        view.zoomAndCenterAt(2, 300, 640);
        // The expected left edge puts bitmap column 300 at the view's horizontal centre, 360. With
        // scale s, left = 360 − 300·s, within one pixel.
        assertEquals(360 - 300 * view.getScale(), view.getDisplayRect().left, 1);
    }

    /** Two fingers move apart from d1 to d2 pixels. */
    static void pinch(View v, float d1, float d2) {
        long t = now();
        // Only the first pointer goes down. The moves that follow then carry both pointers.
        touch(v, MotionEvent.ACTION_DOWN, 100, 100, t, t);
        MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        p[1].id = 1;
        // The first two moves at d1 give a starting distance, and the third, at d2, makes the
        // change.
        for (float d : new float[] { d1, d1, d2 }) {
            MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
            // Pointer 0 stays at (100, 100) and pointer 1 sits d pixels to its right, so the
            // distance between them is exactly d.
            c[0].x = c[0].y = c[1].y = 100;
            c[1].x = 100 + d;
            v.dispatchTouchEvent(MotionEvent.obtain(t, now(), MotionEvent.ACTION_MOVE, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** J15: a graffiti drawn in two colours and widths, undone, cleared, on a photo background, is sent as a picture. */
    @Test
    public void graffiti() throws Exception {
        List<ChatManager.Item> mage = mageInWorld();
        HomeActivity home = openHome(1, "勇者");
        bar.getSendButton().performClick();
        // Grid item 1 opens the graffiti board as an activity for a result, and that request is
        // kept to return its result later.
        find(bar, GridView.class).performItemClick(null, 1, 1);
        Intent request = shadowOf(home).getNextStartedActivity();
        Activity paint = started(request);
        View board = find(paint.getWindow().getDecorView(), GraffitiView.class);
        // The toolbar is found as the grandparent of the send label, and its tools are then
        // addressed by child index.
        ViewGroup tools = (ViewGroup) findText(paint.getWindow().getDecorView(), "发送").getParent().getParent();
        // The first line, at y 50, is drawn with the starting pen, which is black.
        stroke(board, 50);
        // Tool 0 opens the pen popup. Its rows set the width and colour for the second line, drawn
        // at y 150.
        tools.getChildAt(0).performClick();
        ViewGroup pen = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) pen.getChildAt(1)).getChildAt(1).performClick();
        pen.getChildAt(0).performClick();
        ((ViewGroup) pen.getChildAt(2)).getChildAt(6).performClick();
        stroke(board, 150);
        int red = Color.rgb(218, 63, 19);
        assertEquals(Color.BLACK, pixel(board, 100, 50));
        assertEquals(red, pixel(board, 100, 150));
        // Three pixels off the first line is still black, but three pixels off the second line is
        // not red, so the second pen is narrower.
        assertEquals(Color.BLACK, pixel(board, 100, 53));
        assertNotEquals(red, pixel(board, 100, 153));
        // Tool 2 undoes only the last line: the red line goes and the black one stays.
        tools.getChildAt(2).performClick();
        assertNotEquals(red, pixel(board, 100, 150));
        assertEquals(Color.BLACK, pixel(board, 100, 50));
        ((ViewGroup) board.getParent()).getChildAt(1).performClick();
        assertNotEquals(Color.BLACK, pixel(board, 100, 50));
        // Tool 4 sets a background picture from the camera. Here that is a 60×60 green image,
        // shown centred on the board.
        tools.getChildAt(4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(paint).getNextStartedActivity();
        png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 60, 60, Color.GREEN);
        shadowOf(paint).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A line drawn after the background lies on top of it and uses the pen that is still red.
        stroke(board, 50);
        click(paint.getWindow().getDecorView(), "发送");
        // The board returns result code 18, and that code is passed back to the home activity
        // together with its intent.
        assertEquals(18, shadowOf(paint).getResultCode());
        shadowOf(home).receiveResult(request, 18, shadowOf(paint).getResultIntent());
        waitFor(() -> msgs(mage).size() == 1);
        Bitmap sent = BitmapFactory.decodeStream(new FileInputStream(msgs(mage).get(0).text));
        assertEquals(red, sent.getPixel(100, 50));
        // The sent picture keeps both the red line at (100, 50) and the green background at the
        // board's centre.
        assertEquals(Color.GREEN, sent.getPixel(board.getWidth() / 2, board.getHeight() / 2));
    }

    /** J15: a picked background that is no image leaves the board as it was; the picker's delete entry then goes from its list. */
    @Test
    public void graffitiUndecodablePhoto() throws Exception {
        startService(1, "勇者");
        Activity paint = open(GraffitiFragment.class, null).getActivity();
        View board = find(paint.getWindow().getDecorView(), GraffitiView.class);
        // The colour at the board's centre is recorded first, so the test can show that the bad
        // background changes nothing.
        int blank = pixel(board, board.getWidth() / 2, board.getHeight() / 2);
        View picture = ((ViewGroup) findText(paint.getWindow().getDecorView(), "发送").getParent().getParent()).getChildAt(4);
        picture.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(paint).getNextStartedActivity();
        // The camera output holds plain text rather than an image, so it cannot be decoded.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), "text".getBytes());
        shadowOf(paint).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(blank, pixel(board, board.getWidth() / 2, board.getHeight() / 2));
        picture.performClick();
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // After a background has been chosen, the picker has a third entry, item 2, which deletes
        // the background.
        assertEquals(3, entries.getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        entries.layout(0, 0, 720, 400);
        // After the delete, that entry is gone and two entries remain.
        assertEquals(2, entries.getCount());
    }

    /** Draws a line from x 50 to 150 at height y. */
    static void stroke(View v, float y) {
        // Moves straight from x 50 to x 150, moving at 50 ms and releasing at 60 ms after the down
        // event.
        long t = now();
        touch(v, MotionEvent.ACTION_DOWN, 50, y, t, t);
        touch(v, MotionEvent.ACTION_MOVE, 150, y, t, t + 50);
        touch(v, MotionEvent.ACTION_UP, 150, y, t, t + 60);
    }

    /**
     * Renders the whole view into a new bitmap each call, so the pixel read reflects the view's
     * current state.
     */
    static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /** J16: a pack downloaded in the shop adds its tab to the open chat; a tapped GIF is sent with its URLs; later chats load the pack. */
    @Test
    public void gifFromDownloadedPack() throws Exception {
        // Both URLs point at the HTTP server. The test later compares them with the fields of the
        // sent message.
        String gif = http.root + "/files/smile.gif", thumb = http.root + "/files/smile_t.png";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(zip);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Null entries get the PNG bytes of the 8×8 icon. The GIF entry holds only its header
        // text, and cfg.txt gives one face as its image name, GIF URL and thumbnail URL separated
        // by spaces.
        String[][] entries = { { "icon.png", null }, { "smile.png", null }, { "smile.gif", "GIF89a" }, { "cfg.txt", "smile.png " + gif + " " + thumb } };
        for (String[] e : entries) {
            z.putNextEntry(new ZipEntry(e[0]));
            z.write(e[1] == null ? png.toByteArray() : e[1].getBytes("UTF-8"));
        }
        z.close();
        // The zip is served at the path that the shop's download call fetches below.
        http.files.put("/files/pack.zip", zip.toByteArray());
        List<ChatManager.Item> mage = mageInWorld();
        openHome(1, "勇者");
        ShopFragment shop = open(ShopFragment.class, null);
        WebView web = find(shop.getView(), WebView.class);
        ((DownloadHelper) shadowOf(web).getJavascriptInterface("social")).download(5, 2, http.root + "/files/pack.zip");
        ((ViewGroup) bar.getInputEditText().getParent()).getChildAt(1).performClick();
        ViewGroup tabs = (ViewGroup) find(bar, HorizontalScrollView.class).getChildAt(0);
        // The download adds a fourth tab to the expression panel of the chat that is already open,
        // with no reopening.
        waitFor(() -> tabs.getChildCount() == 4);
        // Tab 2 is the new pack.
        tabs.getChildAt(2).performClick();
        idle();
        ViewPager pager = find(bar, ViewPager.class);
        // The pager's children are not kept in page order. The visible page is the child whose
        // left edge equals currentItem × width, and its first cell is tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) ((GridView) pager.getChildAt(i)).performItemClick(null, 0, 0);
        }
        waitFor(() -> msgs(mage).size() == 1);
        ChatManager.Item sent = msgs(mage).get(0);
        // A GIF goes as a magic face. The GIF URL is carried in the title and the thumbnail URL in
        // the reserved field.
        assertTrue(sent.magicFace);
        assertEquals(gif, sent.title);
        assertEquals(thumb, sent.reserved);
        Message own = (Message) chatFragment().getItems().get(0);
        // On the sender's own side, the content is a local file holding the GIF bytes from the
        // pack.
        assertEquals("GIF89a", new String(Files.readAllBytes(new File(own.getContent()).toPath()), "UTF-8"));
        Bundle user = new Bundle();
        user.putInt("key_chat_type", ChatTargetType.CHAT_USER.getValue());
        user.putLong("key_user", 2);
        // A chat opened later, here with user 2, loads the stored pack and also shows four tabs.
        show(open(ChatFragment.class, user).getActivity());
        ((ViewGroup) bar.getInputEditText().getParent()).getChildAt(1).performClick();
        assertEquals(4, ((ViewGroup) find(bar, HorizontalScrollView.class).getChildAt(0)).getChildCount());
    }

    /** J17: a long press on a member's avatar starts an @-reply sent to that member; with the @ moved off the start it is ordinary. */
    @Test
    public void replyFromAvatar() throws Exception {
        List<ChatManager.Item> mage = mageInWorld();
        openHome(1, "勇者");
        chat.post(ChatManager.Item.MSG, 2, 0, WORLD, null, "有人吗", null);
        waitFor(() -> chatFragment().getItems().size() == 1);
        // "head left0" is the avatar of the received message at row 0.
        View avatar = row(0).findViewWithTag("head left0");
        avatar.performLongClick();
        // A long press puts "@" plus the member's name and a space into the box.
        assertEquals("@法师 ", bar.getInputEditText().getText().toString());
        bar.getInputEditText().append("在");
        // The throttle is reset before the send button is pressed directly rather than through
        // send.
        TimeUtils.resetThrottle();
        bar.getSendButton().performClick();
        waitFor(() -> msgs(mage).size() == 1);
        ChatManager.Item reply = msgs(mage).get(0);
        assertEquals("@法师 在", reply.text);
        // A reply keeps the world room as its group but carries the member's id as toId and the
        // MSG_REPLY flag.
        assertEquals(MsgInfoFlag.MSG_REPLY.getValue(), reply.flag);
        assertEquals(2, reply.toId);
        assertEquals(WORLD, reply.groupId);
        avatar.performLongClick();
        // The text is prefixed with "好 ", so the @ is no longer at the start and the message goes
        // out with MSG_NORMAL.
        send("好 " + bar.getInputEditText().getText());
        waitFor(() -> msgs(mage).size() == 2);
        assertEquals(MsgInfoFlag.MSG_NORMAL.getValue(), msgs(mage).get(1).flag);
    }

    /** J17: a reply to the user arriving while the room is scrolled up shows a counted tip; tapping it jumps to the reply. */
    @Test
    public void replyToMeShowsTip() throws Exception {
        mageInWorld();
        openHome(1, "勇者");
        // Twenty messages fill the room, so that scrolling to the top hides its end.
        for (int i = 1; i <= 20; i++) chat.post(ChatManager.Item.MSG, 2, 0, WORLD, null, "m" + i, null);
        waitFor(() -> chatFragment().getItems().size() == 20);
        // Scrolls to the top and lets the scroll settle, so the reply below arrives while the user
        // is scrolled up.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reply is sent to user 1 and begins with "@" plus user 1's name.
        peer.sendGroupMsg(99, 1, WORLD, "@勇者 看这里", MsgInfoFlag.MSG_REPLY.getValue(), SENT);
        waitFor(() -> chatFragment().getItems().size() == 21);
        // The tip is the second child of the list's parent, and it counts the replies not yet
        // seen: 1.
        TextView tip = (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("1", tip.getText().toString());
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tip.getVisibility());
        // The reply is item 20, the 21st, so after the jump the last visible position must reach
        // the header count plus 20.
        assertTrue(list.getLastVisiblePosition() >= list.getHeaderViewsCount() + 20);
    }
}
