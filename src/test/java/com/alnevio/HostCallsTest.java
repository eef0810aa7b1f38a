/*
 * Exercises the host-facing SocialManager entry points. Starting the service logs in and joins the
 * user's groups. A non-positive id with no stored user only shows the init error toast and starts
 * no service, and the toast text exists on an English device too. startSocial goes from the game
 * through the init screen to the home screen with the float ball enabled.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alnevio.activity.HomeActivity;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J1–J3: the host app's calls through SocialManager. */
public class HostCallsTest extends SdkTestBase {

    @Test
    public void startServiceLogsInLoadsProfileAndJoinsGroups() throws Exception {
        chat.addUser(7, "x");
        long room = chat.createGroup(0, "公会", 7, 50).grpId;
        chat.addMember(room, 7);
        startService(7, "骑士");
        // Login is complete once the group the user belongs to appears in ConnectManager's group
        // map.
        waitFor(() -> ConnectManager.getInstance().getGroupInfoMap().containsKey(room));
        assertEquals(7, SocialManager.getLoginUserId());
    }

    @Test
    public void nonPositiveIdWithoutStoredUserStartsNothing() {
        SocialManager.startSocialService(app, 0, "nobody");
        assertEquals(str("init_socia_data_err"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishDeviceReadsTheStrings() {
        SocialManager.startSocialService(app, 0, "nobody");
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void startSocialOpensHomeAfterLogin() throws Exception {
        startService(8, "弓手");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SocialManager.startSocial(game, 8);
        // The game starts the init screen, which then starts home.
        Activity init = next(game);
        Activity home = next(init);
        assertTrue(home instanceof HomeActivity);
        assertNotNull(findText(home.getWindow().getDecorView(), str("world_chat")));
        assertTrue(SocialCore.getInstance().isShowFloat());
    }
}
