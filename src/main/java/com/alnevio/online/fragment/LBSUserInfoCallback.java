/*
 * Receives one user-info lookup result during a nearby-list load. It caches the converted user by
 * SDK id and copies that user into the LBSUserInfo when the ids match. The callback carrying index
 * total - 1 then passes the whole list to updateList, on success or on failure.
 */
package com.alnevio.online.fragment;

import ZXIN.UserInfo;

import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.LBSUserInfo;

import java.util.ArrayList;

class LBSUserInfoCallback implements OnSelectUserInfoCallBackListener {
  final LBSFragment fragment;
  final LBSUserInfo userInfo;
  final int index;
  final int total;
  final ArrayList list;
  final int requestType;
  
  LBSUserInfoCallback(LBSFragment fragment, LBSUserInfo userInfo, int index,
      int total, ArrayList list, int requestType) {
    this.fragment = fragment;
    this.userInfo = userInfo;
    this.index = index;
    this.total = total;
    this.list = list;
    this.requestType = requestType;
  }
  
  @Override
  public void onSuccessed(UserInfo[] userInfos) {
    com.alnevio.online.domain.UserInfo info = new com.alnevio.online.domain.UserInfo();
    // Only the first entry of the returned array is read.
    info.fillFromZxin(userInfos[0]);
    SocialCore.getInstance().getCache().put(info.getSdkUserId(), info);
    if (userInfo.getSdkUserId() == info.getSdkUserId()) {
      userInfo.fillFromUserInfo(info);
    }
    // Completion depends on index, not on counting replies. With total 5, only the callback for
    // index 4 calls updateList, whether or not earlier ones have returned.
    if (index == total - 1) {
      fragment.updateList(list, requestType, total);
    }
  }
  
  @Override
  public void onFailed(String reason) {
    if (index == total - 1) {
      fragment.updateList(list, requestType, total);
    }
  }
}
