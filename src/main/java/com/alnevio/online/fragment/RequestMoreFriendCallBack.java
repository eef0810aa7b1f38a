/*
 * Result callback for the more-friend request. Success posts FinishAfterRequestRunnable to the
 * fragment's handler; failure passes the returned text straight to showTip.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class RequestMoreFriendCallBack implements CallBack {
    final RequestMoreFriendFragment fragment;

    RequestMoreFriendCallBack(RequestMoreFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessed() {
        fragment.handler.post(new FinishAfterRequestRunnable(this));
    }

    @Override
    public void onFailed(final String data) {
        fragment.showTip(data);
    }
}
