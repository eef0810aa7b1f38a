/*
 * Handles taps in the gender filter popup. It closes the popup, records an analytics event, sets
 * the fragment's genderFilter and the matching button icon, then refreshes the list and redraws
 * the adapter.
 */
package com.alnevio.online.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.widget.adapter.StringIconAdapter;

class LBSFilterItemClickListener implements OnItemClickListener {
  final PopupWindow popup;
  final StringIconAdapter adapter;
  final LBSFragment fragment;
  
  LBSFilterItemClickListener(LBSFragment fragment, PopupWindow popup,
      StringIconAdapter adapter) {
    this.fragment = fragment;
    this.popup = popup;
    this.adapter = adapter;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    popup.dismiss();
    // Position 0 maps to genderFilter 1, position 1 to 0 and position 2 to -1. Any other position
    // leaves the filter and icon unchanged but still triggers the refresh below.
    if (position == 0) {
      AnalyticsUtils.recordEvent(fragment.activity, "Filter_woman");
      fragment.genderFilter = 1;
      fragment.showAllButton.setImageDrawable(fragment.resourceHelper
          .getDrawable(fragment.activity, "lbs_showwoman.png"));
    } else if (position == 1) {
      AnalyticsUtils.recordEvent(fragment.activity, "Filter_man");
      fragment.genderFilter = 0;
      fragment.showAllButton.setImageDrawable(fragment.resourceHelper
          .getDrawable(fragment.activity, "lbs_showman.png"));
    } else if (position == 2) {
      AnalyticsUtils.recordEvent(fragment.activity, "Filter_All");
      fragment.genderFilter = -1;
      fragment.showAllButton.setImageDrawable(fragment.resourceHelper
          .getDrawable(fragment.activity, "lbs_showall.png"));
    }
    // Called only after genderFilter is updated, so anything onRefresh reads sees the new value.
    fragment.onRefresh();
    adapter.notifyDataSetChanged();
  }
}
