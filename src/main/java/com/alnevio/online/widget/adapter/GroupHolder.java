/*
 * Holds the child views of one group row, so GroupListAdapter.getView can refill a recycled
 * ChatHeadView without fetching its parts again.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
    final GroupListAdapter owner;
    ImageView headImage;
    ImageView badgeImage;
    TextView nameText;
    TextView countText;
    TextView extraText;

    GroupHolder(GroupListAdapter adapter) {
        this.owner = adapter;
    }
}
