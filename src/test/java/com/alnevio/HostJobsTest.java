/*
 * Covers more SocialManager calls a host makes. These are opening the community for a stored user,
 * the isEnabled check against the product's shield flag, the forum web page, and screen width
 * tracking through onCreate, onPause and onResume. They also include opening the home screen on a
 * chosen tab, and destroy. Each test calls SocialManager directly and reads the result from
 * started intents, shadows or SDK singletons.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.alnevio.activity.HomeActivity;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.AppUtils;
import com.alnevio.service.SocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

/** J2, J4–J6, J8, J11: host calls through SocialManager. */
public class HostJobsTest extends SdkTestBase {

    /** J2: startSocial(ctx) opens the community for the stored user, and shows the error toast without one. */
    @Test
    public void startSocialWithStoredUser() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startSocial(game);
        // With no stored user nothing starts and the error toast shows; after startService stores
        // user 6, the same call reaches home.
        assertEquals(str("init_socia_data_err"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        startService(6, "牧师");
        SocialManager.startSocial(game);
        assertTrue(next(next(game)) instanceof HomeActivity);
    }

    /** J4: isEnabled follows the product's shield flag on the server; an unknown product is off. */
    @Test
    public void isEnabledAsksTheServer() throws Exception {
        assertFalse(enabled());
        http.addProduct("1001", "游戏", "/g.apk", "/i.png", http.root + "/forum", false);
        assertTrue(enabled());
        // Adding product 1001 again with the flag set switches the answer back to false.
        http.addProduct("1001", "游戏", "/g.apk", "/i.png", http.root + "/forum", true);
        assertFalse(enabled());
    }

    private static boolean enabled() throws Exception {
        // Runs isEnabled on a new single-thread executor and blocks on get, so the test thread
        // waits for the server's answer without making the call itself.
        return Executors.newSingleThreadExecutor().submit(SocialManager::isEnabled).get();
    }

    /** J5: the forum opens the product's forum address in a web page. */
    @Test
    public void startForumShowsForumUrl() throws Exception {
        http.addProduct("1001", "游戏", "/g.apk", "/i.png", http.root + "/forum", false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startForum(game);
        final Activity init = next(game);
        // The init screen finishes itself after starting the forum page, which is looked up in the
        // activity it started.
        waitFor(init::isFinishing);
        WebView web = find(next(init).getWindow().getDecorView(), WebView.class);
        assertEquals(http.root + "/forum", shadowOf(web).getLastLoadedUrl());
    }

    /** J6: the host activity given by onCreate/onResume sizes the SDK's pictures; none after onPause. */
    @Test
    public void hostActivityLifecycle() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        int width = host.get().getWindowManager().getDefaultDisplay().getWidth();
        SocialManager.onCreate(host.get());
        assertEquals(width, AppUtils.getAppScreenWidth());
        SocialManager.onPause(host.get());
        // After onPause no host activity is held, so the width reads 0 until onResume supplies one
        // again.
        assertEquals(0, AppUtils.getAppScreenWidth());
        SocialManager.onResume(host.get());
        assertEquals(width, AppUtils.getAppScreenWidth());
    }

    /** J8: the home screen opens on the tab of "tag"; from a non-activity context it starts a new task. */
    @Test
    public void startSocialHomeOnTab() throws Exception {
        startService(6, "牧师");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle tab = new Bundle();
        tab.putInt("tag", 2);
        // The bundle's "tag" value 2 selects the pager's third item.
        SocialManager.startSocialHome(game, tab);
        Activity home = next(game);
        assertEquals(2, ((ViewPager) home.findViewById(android.R.id.tabcontent)).getCurrentItem());
        // The application context is not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK to be started.
        SocialManager.startSocialHome(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** J11: destroy finishes the SDK screens, stops the service and releases the core. */
    @Test
    public void destroyShutsDown() throws Exception {
        startService(6, "牧师");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startSocialHome(game);
        Activity home = next(game);
        SocialCore core = SocialCore.getInstance();
        // Empties the queue of stopped services, so the next one read can only come from destroy.
        while (shadowOf(app).getNextStoppedService() != null) {
        }
        SocialManager.destroy(game);
        assertTrue(home.isFinishing());
        assertEquals(SocialService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // destroy swaps in a fresh SocialCore whose task queue starts empty.
        assertNotSame(core, SocialCore.getInstance());
        assertTrue(SocialCore.getInstance().getTaskQueue().isEmpty());
    }
}
