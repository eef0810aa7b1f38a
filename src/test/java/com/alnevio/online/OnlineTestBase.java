/*
 * Shared helpers for the online tests, built on SdkTestBase's chat server, HTTP server and
 * polling. One group acts for other users: each gets a client that logs in, sends requests, waits
 * on their CallBack through await and logs out, so the server holds follows and profile values
 * before the app's own user starts. A second group feeds the HTTP server with map points and
 * images, and writes the files that camera and crop results point at. The rest walks the visible
 * view tree. find is the depth-first search the others build on, and rows and texts flatten what a
 * screen or list shows into bracketed strings for comparison.
 */
package com.alnevio.online;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alnevio.SdkTestBase;
import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.util.ImageCallback;
import com.alnevio.online.util.ImageLoader;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import ZXIN.KeyType;
import ZXIN.ValueInfo;

/** Other users' own chat clients, and finding views and list rows on a screen. */
abstract class OnlineTestBase extends SdkTestBase {

    /** The home screen on its messages tab. */
    static HomeActivity messagesTab() {
        // setup() takes the activity through create, start and resume so its pager exists. Page 1
        // is then selected without animation, so it is current at once.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(android.R.id.tabcontent)).setCurrentItem(1, false);
        return home;
    }

    /** A second user's own chat client, logged in. */
    ChatManager client(long id, String nick) throws Exception {
        // The user must exist on the chat server before its client can log in.
        chat.addUser(id, nick);
        return otherClient(id, null);
    }

    /** The user followed the others earlier, from another device. */
    void followed(long me, String nick, long... ids) throws Exception {
        ChatManager m = client(me, nick);
        // Each follow is awaited before the next, so all of them are on the server when this
        // returns. With no ids, the client only logs in and out.
        for (long id : ids) {
            await(cb -> m.addFriend(me, id, 0, cb));
        }
        m.logout();
    }

    /** The user sets profile values from their own client: key names of KeyType, each followed by its value. */
    void profile(long id, String nick, String... keysAndValues) throws Exception {
        Map<KeyType, ValueInfo> values = new HashMap<>();
        // Reads pairs two at a time: ("UISSEX", "1", "UISAGE", "20") gives two entries. An odd
        // count throws ArrayIndexOutOfBoundsException on the missing value, and a name that is not
        // a KeyType constant throws IllegalArgumentException from valueOf.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(KeyType.valueOf(keysAndValues[i]), new ValueInfo(keysAndValues[i + 1]));
        }
        ChatManager m = client(id, nick);
        // All values go to the server in one update call.
        await(cb -> m.updateUserInfo(id, null, values, cb));
        m.logout();
    }

    /** Sends a second client's request and waits for its answer. */
    static void await(Consumer<CallBack> request) throws Exception {
        // Set from the callback and polled by waitFor, so the flag has to be readable across
        // threads.
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new CallBack() {
            public void onSuccessed() {
                done.set(true);
            }

            public void onFailed(String msg) {
                // A server refusal becomes an AssertionError carrying the server's message.
                throw new AssertionError(msg);
            }
        });
        // Blocks until onSuccessed has run.
        waitFor(done::get);
    }

    /** The chat server's profile values of the user with the nickname. */
    String values(String nick, KeyType... keys) {
        List<String> list = new ArrayList<>();
        for (KeyType key : keys) {
            // Takes the first user with that nickname; if there is none, get(0) throws
            // IndexOutOfBoundsException. The lookup is repeated for each key.
            ValueInfo v = chat.findUsersByNickName(nick).get(0).userKeyInfos.get(key);
            // A key the user never set gives null.
            list.add(v == null ? null : v.value);
        }
        // List.toString joins with commas, e.g. "[1, 25, x]", unlike the one-bracket-per-text
        // format of rows and texts. A single unset key gives "[null]".
        return list.toString();
    }

    /** Another user's device puts the user on the LBS stand-in's map. */
    void poi(long id, int sex, double lat, int visible) throws Exception {
        // setDoOutput turns the request into a POST carrying the form body below.
        HttpURLConnection c = (HttpURLConnection) new URL(http.root + "/geodata/v2/poi/create").openConnection();
        c.setDoOutput(true);
        // Longitude is fixed and only latitude varies per call; title and sdkUserId both carry the
        // user id.
        c.getOutputStream().write(("title=" + id + "&sdkUserId=" + id + "&sex=" + sex + "&latitude=" + lat
                + "&longitude=116.4&visible=" + visible).getBytes(StandardCharsets.UTF_8));
        // Asking for the response sends the request and waits for it; the body is not read.
        c.getInputStream().close();
    }

    /** The LBS stand-in's answer to a nearby search around Beijing with the given extra query. */
    JSONObject nearby(String query) throws Exception {
        // A very large radius around the fixed centre puts every point in range. The extra query
        // is appended unchanged, e.g. "q=7".
        try (InputStream in = new URL(http.root + "/geosearch/v2/nearby?location=116.4,39.9&radius=100000000&" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The camera or crop app writes a red 250 x 250 JPEG where the intent asks for it. */
    static void writeRedJpeg(Intent request) throws Exception {
        Bitmap red = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The target file is the path of the EXTRA_OUTPUT Uri, so the intent must carry a file Uri
        // there.
        try (FileOutputStream out = new FileOutputStream(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** True when the image file is mostly red. */
    static boolean red(String path) {
        // Samples a single pixel; an undecodable file makes decodeFile return null, which ends in
        // a NullPointerException here.
        int pixel = BitmapFactory.decodeFile(path).getPixel(10, 10);
        // Thresholds are used instead of equality because JPEG compression shifts colours
        // slightly.
        return Color.red(pixel) > 200 && Color.green(pixel) < 50;
    }

    /** Sends "你好" in a chat with user 8; returns the profile dialog that the send asks for first. */
    Dialog sendToUser8() {
        Bundle args = new Bundle();
        // The chat screen reads its target type and peer from these two keys.
        args.putInt("key_chat_type", ChatTargetType.CHAT_USER.getValue());
        args.putLong("key_user", 8);
        View chatScreen = open(ChatFragment.class, args).getView();
        find(chatScreen, EditText.class).setText("你好");
        click(chatScreen, str("chatbottom_sendmessage"));
        // Takes whatever dialog was shown last, so it relies on the send having raised the profile
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** A one-colour PNG that the HTTP stand-in serves; returns its URL. */
    String served(String name, int color) {
        // PNG is lossless, so color() on the loaded image returns exactly the colour given here.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Served at "/" + name; a second call with the same name replaces the bytes.
        http.files.put("/" + name, out.toByteArray());
        return http.root + "/" + name;
    }

    /**
     * A fast scroll gives the cell of row 1 (image at url1, loaded) to row 0 and at once back to
     * row 1; returns the cell once row 0's image at url0 has arrived as well.
     */
    static View rebound(Adapter adapter, String url0, String url1) throws Exception {
        // A fresh cell bound to row 1 starts the load of url1.
        View cell = adapter.getView(1, null, null);
        waitFor(() -> ImageLoader.getInstance().isCached(url1));
        // Rebinding the same cell to row 0 starts the load of url0, and the immediate rebind to
        // row 1 must prevail. Row 0's image, arriving after url1 is cached, must not be drawn into
        // the cell.
        adapter.getView(0, cell, null);
        adapter.getView(1, cell, null);
        waitFor(() -> ImageLoader.getInstance().isCached(url0));
        AtomicBoolean after = new AtomicBoolean();
        // url0 with a trailing "?" is a different key and so is not answered from the cache.
        // Waiting for it gives the loader time to deliver its earlier callbacks before the cell is
        // checked.
        ImageLoader.getInstance().load(url0 + "?", new ImageCallback() {
            public void onStart() {
            }

            public void onSuccess(Object image) {
                after.set(true);
            }
        });
        waitFor(after::get);
        return cell;
    }

    static int color(ImageView view) {
        // Reads the top-left pixel; the drawable must be a BitmapDrawable, or the cast fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** A finger drags the view by dy pixels (down when positive) and lets go. */
    static void drag(View view, int dy) {
        // Four points 50 ms apart: down at y 600, a move halfway, a move to the end, and up there.
        // With dy = 300 that gives 600, 750, 900, 900, while x stays at 100.
        int[] ys = { 600, 600 + dy / 2, 600 + dy, 600 + dy };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
        }
        // Runs the main-thread work the gesture posted before the test looks again.
        idle();
    }

    /** A pause longer than the repeated-tap throttle; it also parts the server times of two items. */
    static void later() throws InterruptedException {
        // A real sleep, so wall-clock time actually passes.
        Thread.sleep(700);
    }

    /** Lays the screen out at 720 x 1280, so that lists hold their row views. */
    static <T extends View> T layout(T view) {
        View root = view.getRootView();
        // Measures the whole root, not only the view, so parents and siblings get sizes too.
        // Returning the view lets calls chain, as in layout(list).setSelection(...).
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return view;
    }

    /** The first visible list whose adapter (inside any header/footer wrapper) is of the class, or null. */
    static AdapterView<?> list(View view, Class<?> adapter) {
        // Only visible lists are searched, and the first match in find's depth-first order wins.
        return (AdapterView<?>) find(view, v -> v instanceof AdapterView && adapter.isInstance(unwrap(((AdapterView<?>) v).getAdapter())));
    }

    static Adapter unwrap(Adapter adapter) {
        // Removes one wrapper level only.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** All visible views passing the test, depth first. */
    static View[] all(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        // The predicate records each match and answers false, because add returns true. find
        // therefore never stops early and visits every visible view, including matched ones.
        find(view, v -> test.test(v) && !found.add(v));
        return found.toArray(new View[0]);
    }

    static View find(View view, Predicate<View> test) {
        // An invisible or gone view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        // Children are tried in order, so the first depth-first match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of all rows the list's own adapter builds (no header or footer), each in brackets. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        // Unwrapping leaves out header and footer views, which belong only to the wrapper.
        Adapter adapter = unwrap(list.getAdapter());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the result does not depend on what
            // is on screen. Two rows give, for example, "[a][0][b][0]".
            sb.append(texts(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The texts of the visible, non-empty text views under the view, each in brackets. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and edit fields are TextViews too, so their text counts and their children are
        // not searched.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped, so a cleared field leaves no "[]" in the result.
            return text.length() == 0 ? "" : "[" + text + "]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
