/*
 * Click handler on a chat sender's avatar that opens UserInfoFragment for the user id captured at
 * construction. The bundle carries the source as AddSource.WORLDCHAT's int value and the id under
 * FriendFragment.KEY_USER_ID, so UserInfoFragment must read those same keys and types.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.constant.AddSource;
import com.alnevio.online.util.AnalyticsUtils;

class SenderAvatarClickListener implements View.OnClickListener {
    final long userId;
    final MessageAdapter adapter;
    SenderAvatarClickListener(MessageAdapter adapter,long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // Opens the sender's profile and records an analytics event. The source is always
        // WORLDCHAT, whatever the chat type.
        AnalyticsUtils.recordEvent(adapter.context, "click_Avatar_Room");
        Bundle b = new Bundle();
        b.putInt("source", AddSource.WORLDCHAT.getValue());
        // Stored with putLong, so the reader must use getLong to get the id back.
        b.putLong(FriendFragment.KEY_USER_ID, userId);
        BaseFragment.startBaseFragment(adapter.context, UserInfoFragment.class, b);
    }
}
