/*
 * Searches for nearby users in the background, using the fragment's last location, key, gender
 * filter and page index. It drops near-duplicate repeats and passes the rest to fetchUserInfos. A
 * null location, a result code of 0 or an emptied batch goes straight to updateList with 0 as the
 * third argument.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;

import java.util.ArrayList;
import java.util.Iterator;

class NearbyLoadThread extends Thread {
    int requestType;
    final LBSFragment fragment;

    NearbyLoadThread(LBSFragment fragment, int requestType) {
        super();
        this.fragment = fragment;
        this.requestType = requestType;
        fragment.threadInQueue(this);
    }

    @Override
    public void run() {
        // 判空
        if (fragment.lastLocation == null) {
            fragment.updateList(null, requestType, 0);
            return;
        }
        Result result = ServiceApi.searchNearbyUsers(1, fragment.searchKey, fragment.genderFilter, fragment.lastLocation.getLongitude(), fragment.lastLocation.getLatitude(),
                fragment.pageIndex);
        if (result.getCode() == 0) {
            fragment.updateList(null, requestType, 0);
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<LBSUserInfo> items = (ArrayList<LBSUserInfo>) result.getData();
        int i = 0;
        for (Iterator<LBSUserInfo> iterator = items.iterator(); iterator.hasNext(); i++) {
            LBSUserInfo user = iterator.next();
            long userId = user.getSdkUserId();
            // This is the position the user would take once appended: userList size plus the loop
            // index. For example, 20 rows and i=3 give 23; i also counts removed items.
            int index = fragment.userList.size() + i;
            if (!fragment.userCache.containsKey(userId)) {
                fragment.userCache.put(userId, index);
            } else {
                int oldIndex = fragment.userCache.get(userId);
                // A cached user within 5 positions is dropped, for example 21 against 23. A user
                // farther away, for example 10 against 23, stays, and its cached index is not
                // updated.
                if (Math.abs(index - oldIndex) < 5) {
                    iterator.remove();
                }
            }
        }

        if (items.isEmpty()) {
            fragment.updateList(items, requestType, 0);
            return;
        }
        // fetchUserInfos fills names and avatars, then calls updateList itself.
        fragment.fetchUserInfos(items, requestType);
    }
}
