/*
 * Opens the user profile for an entry tapped in a supplied list of nearby users. If the fragment
 * has a map overlay, onTap is first called on it with null arguments.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.constant.AddSource;

import java.util.ArrayList;

class LBSListItemClickListener implements OnItemClickListener {
  final LBSFragment fragment;
  final ArrayList list;
  
  LBSListItemClickListener(LBSFragment fragment, ArrayList list) {
    this.fragment = fragment;
    this.list = list;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (fragment.userOverlay != null) {
      fragment.userOverlay.onTap(null, null);
    }
    Bundle bundle = new Bundle();
    bundle.putInt("source", AddSource.NEARBY.getValue());
    // Unlike the main list handler, position indexes the given list directly with no offset, so
    // position 0 is the first user.
    bundle.putLong(FriendFragment.KEY_USER_ID,
        ((LBSUserInfo) list.get(position)).getSdkUserId());
    fragment.startBaseFragment(UserInfoFragment.class, bundle);
  }
}
