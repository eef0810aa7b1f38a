/*
 * Holds the head, badge, name and background views of one row, together with the UserListAdapter
 * that owns it.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoGridHolder {
    final UserListAdapter owner;
    ImageView headImage;
    ImageView badgeImage;
    TextView nameText;
    ImageView bgImage;

    PhotoGridHolder(UserListAdapter adapter) {
        this.owner = adapter;
    }
}
