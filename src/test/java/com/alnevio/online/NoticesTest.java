/*
 * Tests the notice lists and their paging: system messages, latest news and chat notices, plus a
 * message row reused after scrolling. Each list test posts a numbered batch with post, then waits
 * until ConnectManager's latest notice of that kind holds the newest content. Only then does it
 * open the fragment, whose first page shows 15 of the stored items. The rest are loaded by the
 * footer button or an upward pull, and the test checks the total and the oldest item. Counts are
 * read from the adapter that unwrap returns.
 */
package com.alnevio.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.LatestNewsFragment;
import com.alnevio.online.fragment.NoticeMessageFragment;
import com.alnevio.online.fragment.SystemMessageFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.widget.FeedItemView;
import com.alnevio.online.widget.FooterView;
import com.alnevio.online.widget.adapter.InfoListAdapter;
import com.alnevio.online.widget.adapter.MessageListAdapter;
import com.alnevio.online.widget.adapter.TitleSubtitleAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NoticesTest extends OnlineTestBase {

    /** J31: system messages come 15 a page, newest first; the footer loads the rest; one opens in full. */
    @Test
    public void systemMessagesPageAndOpen() throws Exception {
        startService(7, "我");
        post(Item.SYS, 20);
        // The newest notice being 消息20 shows that all twenty arrived before the fragment reads
        // them.
        waitFor(() -> ConnectManager.getInstance().getSysNotice() != null && "消息20".equals(ConnectManager.getInstance().getSysNotice().getContent()));
        SystemMessageFragment messages = open(SystemMessageFragment.class, null);
        AdapterView<?> list = list(messages.getView(), MessageListAdapter.class);
        // First page: 15 of the 20, newest first.
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 15);
        assertTrue(rows(list).startsWith("[标题20][消息20]"));
        // Scrolling to the end brings the footer into layout so its loadmore label can be found
        // and clicked.
        list.setSelection(list.getCount() - 1);
        click(layout(messages.getView()), str("loadmore_normal"));
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 20);
        assertTrue(rows(list).contains("[标题1][消息1]"));
        list.setSelection(list.getCount() - 1);
        // With all 20 loaded the footer collapses to zero height.
        assertEquals(0, find(layout(messages.getView()), FooterView.class).getHeight());
        // Position 2 opens 消息19, the second newest.
        list.performItemClick(null, 2, 2);
        Activity text = next(messages.getActivity());
        assertTrue(texts(text.getWindow().getDecorView()).contains("[消息19]"));
    }

    /** J31: setLoading(true) shows the loading overlay over the system messages in place of the title bar; setLoading(false) swaps them back. */
    @Test
    public void loadingStateEnds() throws Exception {
        startService(7, "我");
        SystemMessageFragment messages = open(SystemMessageFragment.class, null);
        waitFor(() -> findText(messages.getView(), str("no_msg")) != null);
        for (boolean loading : new boolean[] { true, false }) {
            // Each state is set directly and the looper idled before the views are checked.
            messages.setLoading(loading);
            idle();
            assertEquals(loading, find(messages.getView(), ProgressBar.class) != null);
            // The system_message title is found exactly when not loading.
            assertEquals(loading, findText(messages.getView(), str("system_message")) == null);
        }
    }

    /** J31: the latest news come 15 a page; the footer loads the rest; one opens its poster's profile. */
    @Test
    public void newsPageAndOpen() throws Exception {
        startService(7, "我");
        chat.addUser(8, "阿猫");
        // News posts come from user 8, whose profile a news row opens.
        post(Item.DYNAMIC, 17);
        waitFor(() -> ConnectManager.getInstance().getDynamicNotice() != null && "消息17".equals(ConnectManager.getInstance().getDynamicNotice().getContent()));
        LatestNewsFragment news = open(LatestNewsFragment.class, null);
        AdapterView<?> list = list(news.getView(), InfoListAdapter.class);
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 15);
        list.setSelection(list.getCount() - 1);
        click(layout(news.getView()), str("loadmore_normal"));
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 17);
        assertTrue(rows(list).contains("[消息1]"));
        // Position 1 opens the poster of the news item there, user 8.
        list.performItemClick(null, 1, 1);
        Intent profile = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("fragment"));
        assertEquals(8, profile.getBundleExtra("bundle").getLong(FriendFragment.KEY_USER_ID));
    }

    /** J31: chat notices come 15 a page; pulling the list up past its end loads the rest. */
    @Test
    public void noticesPullToLoadMore() throws Exception {
        startService(7, "我");
        post(Item.NOTICE, 18);
        waitFor(() -> ConnectManager.getInstance().getChatNotice() != null && "消息18".equals(ConnectManager.getInstance().getChatNotice().getContent()));
        NoticeMessageFragment notices = open(NoticeMessageFragment.class, null);
        AdapterView<?> list = list(notices.getView(), TitleSubtitleAdapter.class);
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 15);
        // setSelection is applied on the next layout, so scrolling to the end and a fixed 720 by
        // 400 layout are done twice to leave the list sized and settled at its last row.
        for (int i = 0; i < 2; i++) {
            list.setSelection(list.getCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 400);
        }
        // A 300 px upward pull past the end loads the remaining three.
        drag(list, -300);
        waitFor(() -> unwrap(list.getAdapter()).getCount() == 18);
        // The first row holds the notice title, a time of digits and colons, then the newest 消息18;
        // 消息1 ends the text.
        assertTrue(rows(list).matches("\\[通知消息]\\[[0-9:]+]\\[消息18].*\\[消息1]"));
    }

    /** J31: a system message row that a fast scroll reuses shows the image of the message it now holds. */
    @Test
    public void reusedMessageRowShowsItsImage() throws Exception {
        List<Message> messages = new ArrayList<>();
        for (String url : new String[] { served("a.png", Color.RED), served("b.png", Color.GREEN) }) {
            messages.add(new Message());
            // The image URL goes in the message's reserved field.
            messages.get(messages.size() - 1).setReserved(url);
        }
        // As in NearbyTest, the row is reused from the red image to the green one, and its photo
        // must end up green.
        View row = rebound(new MessageListAdapter(app, messages), messages.get(0).getReserved(), messages.get(1).getReserved());
        assertEquals(Color.GREEN, color(((FeedItemView) row).getPhotoView()));
    }

    /** The server (or user 8 for news) posts messages of a kind to user 7, one millisecond apart or more, oldest first. */
    private void post(int kind, int count) throws InterruptedException {
        // Posts numbers 1 to count in order, so the last is newest; news comes from user 8 and
        // every other kind from sender 0.
        for (int i = 1; i <= count; i++) {
            chat.post(kind, kind == Item.DYNAMIC ? 8 : 0, 7, 0, "标题" + i, "消息" + i, null);
            // The 2 ms pause keeps each post's time distinct, so newest-first order is fixed.
            Thread.sleep(2);
        }
    }
}
