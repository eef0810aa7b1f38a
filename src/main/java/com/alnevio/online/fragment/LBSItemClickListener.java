/*
 * Opens the user profile fragment for a tapped nearby-user row, passing the nearby add source and
 * the user's SDK id.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.constant.AddSource;

class LBSItemClickListener implements OnItemClickListener {
  final LBSFragment fragment;
  
  LBSItemClickListener(LBSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Bundle bundle = new Bundle();
    bundle.putInt("source", AddSource.NEARBY.getValue());
    // The position is reduced by one before it indexes userList, so tapping position 1 opens entry
    // 0. The handler therefore expects data rows to start at position 1.
    bundle.putLong(FriendFragment.KEY_USER_ID, ((LBSUserInfo) fragment.userList
        .get(position - 1)).getSdkUserId());
    fragment.startBaseFragment(UserInfoFragment.class, bundle);
  }
}
