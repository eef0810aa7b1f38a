/*
 * Popup click listener for the nearby fragment's map popups; clicks are received but ignored.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.PopupClickListener;

class LBSPopupClickListener implements PopupClickListener {
  final LBSFragment fragment;
  
  LBSPopupClickListener(LBSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClickedPopup(int index) {
  }
}
