/*
 * Map overlay of user markers that turns taps into navigation. A marker with one user opens
 * UserInfoFragment with the NEARBY source and that user's id. A marker grouping several users
 * shows a popup listing them at the marker's point with a 45 dp offset. A tap on empty map hides
 * the popup through HidePopupRunnable, and popupView keeps the last popup so that runnable can
 * remove it.
 */
package com.alnevio.online.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.constant.AddSource;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.LogUtils;

import java.util.ArrayList;

class UserOverlay extends ItemizedOverlay<OverlayItem> {
    final LBSFragment fragment;
    View popupView;

    public UserOverlay(LBSFragment fragment, Drawable defaultMarker, MapView mapView) {
        super(defaultMarker, mapView);
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(int position) {
        try {
            UserOverlayItem item = (UserOverlayItem) getItem(position);
            ArrayList<LBSUserInfo> users = item.getUsers();
            // Empty and single-user markers return false and the popup case returns true; an
            // exception is logged and also returns true.
            if (users.isEmpty()) {
                return false;
            } else if (users.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("source", AddSource.NEARBY.getValue());
                bundle.putLong(FriendFragment.KEY_USER_ID, users.get(0).getSdkUserId());
                fragment.startBaseFragment(UserInfoFragment.class, bundle);
                return false;
            } else {
                popupView = fragment.createPopupView(users);
                fragment.popupOverlay.showPopup(popupView, item.getPoint(), DensityUtils.dipToPx(fragment.activity, 45));
                return true;
            }
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }
        return true;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        // Hiding is posted to the UI thread, and false is returned for every tap on empty map.
        fragment.activity.runOnUiThread(new HidePopupRunnable(this));
        return false;
    }
}
