/*
 * Handles a tap on one cell of a UserGridAdapter grid and opens a fragment chosen by the cell's
 * position: the add cell opens FriendFragment, the remove cell opens RequestMoreFriendFragment,
 * and any other cell opens UserInfoFragment for that cell's user. Each branch records its own
 * analytics event first, then fills a Bundle for the target fragment.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.RequestMoreFriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.constant.AddSource;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.TimeUtils;

import java.util.ArrayList;

class AvatarClickListener implements OnClickListener {
    final UserGridAdapter adapter;
    final int position;
    final long userId;

    AvatarClickListener(UserGridAdapter adapter, int position, long userId) {
        this.adapter = adapter;
        this.position = position;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // Returns before anything is recorded or opened when TimeUtils flags the tap as a repeat,
        // so a flagged tap does nothing.
        if (TimeUtils.isRepeatedTap()) {
            return;
        }
        Bundle params = new Bundle();
        // The special cells are told apart only by comparing the position with the adapter's
        // addItemType and moveItemType values.
        if (position == adapter.addItemType) {
            AnalyticsUtils.recordEvent(adapter.activity,
                    "click_AddUser_admin");
            params.putLong("GroupId", adapter.groupId);
            params.putSerializable("inroom", adapter.items);
            params.putInt("type", 2);
            LogUtils.logDebug("已经在该房间的用户----->" + adapter.items);
            BaseFragment.startBaseFragment(adapter.activity,
                    FriendFragment.class, params);
        } else if (position == adapter.moveItemType) {
            AnalyticsUtils.recordEvent(adapter.activity,
                    "click_DeleteUser_admin");
            params.putLong("key_group", adapter.groupId);
            // This branch passes a new ArrayList copy of the members under "inroom", while the add
            // branch passes the adapter's own list object.
            params.putSerializable("inroom",
                    new ArrayList(adapter.items));
            LogUtils.logDebug("已经在该房间的用户----->" + adapter.items);
            BaseFragment.startBaseFragment(adapter.activity,
                    RequestMoreFriendFragment.class, params);
        } else {
            AnalyticsUtils.recordEvent(adapter.activity,
                    "click_Avatar_RoomSettings");
            params.putInt("source", AddSource.WORLDCHAT.getValue());
            params.putLong(UserGridAdapter.friendUserIdKey, userId);
            BaseFragment.startBaseFragment(adapter.activity,
                    UserInfoFragment.class, params);
        }
    }
}
