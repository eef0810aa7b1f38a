/*
 * Per-row profile callback for the search list. On load, it caches the UserInfo under the user id
 * in the SocialCore cache and fills the row at its position. On failure, it fills that same row
 * with only the boxed user id.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class SearchUserCallback implements UserInfoCallback {
    final int position;
    final long userId;
    final com.alnevio.online.core.SocialCore socialCore;
    final SearchFriendFragment fragment;

    SearchUserCallback(SearchFriendFragment fragment, com.alnevio.online.core.SocialCore socialCore, long userId, int position) {
        this.fragment = fragment;
        this.socialCore = socialCore;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(UserInfo result) {
        socialCore.getCache().put(userId, result);
        fragment.fillUserRow(result, position);
    }

    @Override
    public void onFailed() {
        fragment.fillUserRow(Long.valueOf(userId), position);
    }
}
