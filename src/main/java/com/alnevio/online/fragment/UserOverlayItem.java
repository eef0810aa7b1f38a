/*
 * Map item grouping the nearby users shown at one point. users starts empty, addUser appends, and
 * getUsers returns the same list, whose size sets the marker count and tap behaviour.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;

import java.util.ArrayList;

class UserOverlayItem extends OverlayItem {
    ArrayList<LBSUserInfo> users = new ArrayList<LBSUserInfo>();
    final LBSFragment fragment;

    public UserOverlayItem(LBSFragment fragment, GeoPoint point, CharSequence title, String snippet) {
        // Appending an empty string turns the CharSequence title into a String; a null title
        // becomes the text "null".
        super(point, title + "", snippet);
        this.fragment = fragment;
    }

    public ArrayList<LBSUserInfo> getUsers() {
        return users;
    }

    public void addUser(LBSUserInfo user) {
        this.users.add(user);
    }
}
