/*
 * One scripted walkthrough rather than a set of assertions. The test seeds the servers with a
 * product, two users and a world group, wires the SocialService binder and launches GameActivity.
 * It then builds each started activity from the previous one's intent and records it with show.
 * waitFor polls conditions while running the main looper; show lays the screen out, prints its
 * visible text via texts and writes the PNG.
 */
package com.alnevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.server.ChatServer;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.service.ServiceBinder;
import com.alnevio.service.SocialService;
import com.alnevio.standin.SocialHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: a game that embeds the SDK, run under Robolectric. It starts the chat server and the
 * social HTTP server stand-ins on 127.0.0.1, opens the community as a game does, follows the
 * screens, prints what each one shows and saves a PNG of it under target/screens/.
 * Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    /** The game's own activity: it tells the SDK about itself and opens the community. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SocialManager.onCreate(this);
            SocialManager.startSocialService(this, 1, "勇者");
            SocialManager.startSocial(this, 1);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SocialManager.onResume(this);
        }
    }

    @Test
    public void run() throws Exception {
        SocialHttpServer http = SocialHttpServer.start(0);
        // Both the root and the LBS address point at the local HTTP server, so every SDK request
        // is answered there.
        AppStorage.rootPath = AppStorage.lbsPath = http.root;
        http.addProduct("1001", "示例游戏", "/files/game.apk", "/files/icon.png", http.root + "/forum", false);
        ChatServer chat = ChatServer.getInstance();
        chat.addUser(1, "勇者");
        chat.addUser(2, "法师");
        // Group 1001 gets user 2 as a member, which lets the post from user 2 further down appear
        // in the world chat.
        chat.createGroup(1001, "世界", 0, 500);
        chat.addMember(1001, 2);

        // What Android does for a host app: create the service the game starts and hand its binder
        // to whoever binds it.
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SocialService> service = Robolectric.buildService(SocialService.class);
        // Registered before the game is built, so any bind made while GameActivity.onCreate runs
        // gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocialService.class), new ServiceBinder(service.get()));
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Robolectric only records a startService call, so the service's onCreate is driven here
        // by hand after the game has asked for it.
        service.create();

        Activity init = Robolectric.buildActivity(SocialActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        show("init", init);
        // Waits for user 1's profile to load with the name given to startSocialService before
        // taking the init screen's next intent.
        waitFor(() -> SocialCore.getInstance().getUserInfo() != null
                && "勇者".contentEquals(SocialCore.getInstance().getUserInfo().getDisplayName()));
        Intent next = shadowOf(init).getNextStartedActivity();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        show("home", home);

        chat.post(ChatManager.Item.MSG, 2, 0, 1001, null, "大家好，欢迎来到世界频道！", null);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("大家好"));
        show("home_message", home);

        // The home screen's pager has the tabcontent id; items 1 and 2 are selected without smooth
        // scrolling.
        ViewPager tabs = (ViewPager) home.findViewById(android.R.id.tabcontent);
        tabs.setCurrentItem(1, false);
        show("sessions", home);
        tabs.setCurrentItem(2, false);
        show("friends", home);
        http.stop();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 100 ms between checks, so at most
     * about 10 s. When the time runs out it returns without failing, and a final idle runs any
     * work posted by the last check.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 720 by 1280 so the views fill the bitmap of the same
        // size drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Overwrites any earlier PNG of the same name; try-with-resources closes the stream even
        // if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A hidden or gone view drops its whole subtree, a TextView adds its text in brackets or
     * nothing when empty, and groups join their children in order, so a visible layout with
     * TextViews "A" and "" yields "[A] ".
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
