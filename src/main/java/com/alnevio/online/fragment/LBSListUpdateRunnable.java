/*
 * Applies a finished nearby-user request to the fragment. It hides loading and ends the list's
 * load-more or refresh state. It then appends result to userList when requestType is 1, or
 * replaces userList with it otherwise. A null result only shows an error toast. An empty result
 * disables the footer and shows a no-more or no-data toast. A count below 10 turns the footer off,
 * and with map support the marker rebuild is rescheduled.
 */
package com.alnevio.online.fragment;

import com.alnevio.SocialConfig;
import com.alnevio.online.util.StringResources;

import java.util.ArrayList;

class LBSListUpdateRunnable implements Runnable {
  final LBSFragment fragment;
  final int requestType;
  final ArrayList result;
  final int count;
  
  LBSListUpdateRunnable(LBSFragment fragment, int requestType,
      ArrayList result, int count) {
    this.fragment = fragment;
    this.requestType = requestType;
    this.result = result;
    this.count = count;
  }
  
  @Override
  public void run() {
    fragment.hideLoading();
    // The loading and refresh indicators are stopped before the null check, so a failed request
    // still leaves the list usable.
    if (requestType == 1) {
      fragment.listView.completeLoadMore();
    } else {
      fragment.listView.stopRefreshWithAnimation(false);
    }
    if (result == null) {
      fragment.showToast(StringResources.getString("get_data_err"));
      return;
    }
    if (requestType == 1) {
      if (result.isEmpty()) {
        fragment.listView.setFooterEnabled(false);
        fragment.showToast(StringResources.getString("no_more"));
        fragment.userAdapter.notifyDataSetChanged();
        return;
      }
      fragment.userList.addAll(result);
      // On load-more the footer is only ever switched off here, never back on. For example, count
      // 7 disables it, while count 10 leaves it as it was.
      if (count < 10) {
        fragment.listView.setFooterEnabled(false);
      }
      if (SocialConfig.SUPPORT_MAP_VIEW) {
        fragment.scheduleAutoSwitch();
      }
      fragment.userAdapter.notifyDataSetChanged();
    } else {
      if (SocialConfig.SUPPORT_MAP_VIEW && fragment.popupOverlay != null) {
        fragment.popupOverlay.hidePop();
      }
      // userList is cleared before the empty check, so an empty refresh leaves the list empty
      // instead of showing the previous users.
      fragment.userList.clear();
      if (result.isEmpty()) {
        if (SocialConfig.SUPPORT_MAP_VIEW && fragment.userOverlay != null) {
          // With no users, the old marker overlay is taken off the map.
          fragment.mapView.getOverlays().remove(fragment.userOverlay);
        }
        fragment.listView.setFooterEnabled(false);
        fragment.showToast(StringResources.getString("no_data"));
        fragment.userAdapter.notifyDataSetChanged();
        return;
      }
      fragment.userList.addAll(result);
      if (count < 10) {
        fragment.listView.setFooterEnabled(false);
      } else {
        fragment.listView.setFooterEnabled(true);
      }
      if (SocialConfig.SUPPORT_MAP_VIEW) {
        fragment.scheduleAutoSwitch();
      }
      fragment.userAdapter.notifyDataSetChanged();
      fragment.listView.setSelection(0);
    }
  }
}
