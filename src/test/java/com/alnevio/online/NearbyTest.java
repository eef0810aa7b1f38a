/*
 * Checks the nearby-people screen: the distance list with its gender filter and pull-to-refresh,
 * the map with tappable markers, and a head-image adapter's reused cells. The list and map tests
 * seed profiles and location points on the backend with poi. They then start the service as user 7
 * and wait until the nearby query for user 7 reports a total of 1 before opening LBSFragment, so
 * the first load already sees the seeded points. Distances in the rows follow from latitude alone:
 * each 0.01 degree shows as 1.112 km.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.LBSFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.widget.adapter.LbsHeadAdapter;
import com.alnevio.online.widget.adapter.NearbyUserAdapter;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

public class NearbyTest extends OnlineTestBase {

    /** J30: nearby people are listed by distance without the hidden ones, pulled down to refresh, filtered by gender, and open a profile. */
    @Test
    public void nearbyPeople() throws Exception {
        profile(8, "阿猫", "UISSEX", "1");
        chat.addUser(9, "小狗");
        chat.addUser(10, "隐身");
        // User 10 is the only point with 0 as the last argument, and is the one missing from the
        // expected rows.
        poi(9, 0, 39.92, 1);
        poi(8, 1, 39.91, 1);
        poi(10, 1, 39.905, 0);
        startService(7, "我");
        waitFor(() -> nearby("q=7").getInt("total") == 1);
        LBSFragment lbs = open(LBSFragment.class, null);
        AdapterView<?> list = list(lbs.getView(), NearbyUserAdapter.class);
        // Rows run by distance: user 7 itself at 0 km, then 0.01 and 0.02 degrees of latitude away
        // as 1.112 and 2.224 km, which puts user 7 at 39.90.
        waitFor(() -> rows(list).equals("[我][0][0.0km][阿猫][0][1.112km][小狗][0][2.224km]"));
        poi(11, 0, 39.93, 1);
        chat.addUser(11, "老虎");
        // A 400 px downward drag on the laid-out list refreshes it and picks up the new user 11 at
        // 39.93, 0.03 degrees away, shown as 3.336 km.
        drag(layout(list), 400);
        waitFor(() -> rows(list).endsWith("[老虎][0][3.336km]"));
        View[] buttons = all(lbs.getView(), v -> v instanceof ImageView && v.hasOnClickListeners());
        // The third clickable image opens the gender filter popup; in nearbyOnMap the second one
        // switches to the map.
        buttons[2].performClick();
        ListView filter = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("[只看女生][只看男生][查看全部]", rows(filter));
        // Item 0, only women, leaves just 阿猫, whose profile sets UISSEX to 1; user 7 and 小狗 drop
        // out.
        filter.performItemClick(null, 0, 0);
        waitFor(() -> rows(list).equals("[阿猫][0][1.112km]"));
        // Position 1, not 0, opens 阿猫's profile.
        list.performItemClick(null, 1, 1);
        Intent profile = shadowOf(lbs.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("fragment"));
        assertEquals(8, profile.getBundleExtra("bundle").getLong(FriendFragment.KEY_USER_ID));
    }

    /** J30: a head cell that a fast scroll reuses shows the head of the user it now holds. */
    @Test
    public void reusedHeadCellShowsItsUser() throws Exception {
        ArrayList<LBSUserInfo> users = new ArrayList<>();
        // Two served images, one red and one green, become the heads of two users.
        for (String url : new String[] { served("a.png", Color.RED), served("b.png", Color.GREEN) }) {
            users.add(new LBSUserInfo());
            users.get(users.size() - 1).setHeadUrl(url);
        }
        // The cell is bound to the red head and then reused for the green one; the image view kept
        // in its tag must end up green, not red.
        View cell = rebound(new LbsHeadAdapter(users, app), users.get(0).getHeadUrl(), users.get(1).getHeadUrl());
        assertEquals(Color.GREEN, color((ImageView) cell.getTag()));
    }

    /** J30: the map shows the nearby people as markers; tapping one opens the profile. */
    @Test
    public void nearbyOnMap() throws Exception {
        profile(8, "阿猫", "UISSEX", "1");
        poi(8, 1, 39.905, 1);
        startService(7, "我");
        waitFor(() -> nearby("q=7").getInt("total") == 1);
        LBSFragment lbs = open(LBSFragment.class, null);
        AdapterView<?> list = list(lbs.getView(), NearbyUserAdapter.class);
        waitFor(() -> rows(list).contains("[阿猫]"));
        all(lbs.getView(), v -> v instanceof ImageView && v.hasOnClickListeners())[1].performClick();
        MapView map = layout(find(lbs.getView(), MapView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Projects the point at latitude 39.905 and longitude 116.4, given in millionths of a
        // degree, to screen pixels; 阿猫 was placed at that latitude.
        Point cat = map.toPixels(new GeoPoint(39905000, 116400000), null);
        // Taps 5 px above the point with a down and an up event, idling a second each round, and
        // retries until some activity starts.
        waitFor(() -> {
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cat.x, cat.y - 5, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(lbs.getActivity()).peekNextStartedActivity() != null;
        });
        Intent profile = shadowOf(lbs.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("fragment"));
        assertEquals(8, profile.getBundleExtra("bundle").getLong(FriendFragment.KEY_USER_ID));
    }
}
