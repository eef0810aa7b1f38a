/*
 * Caches the back icon and title views of a TitleBarView row for StringIconAdapter.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StringIconHolder {
    final StringIconAdapter owner;
    public ImageView iconView;
    TextView titleText;

    StringIconHolder(StringIconAdapter adapter) {
        this.owner = adapter;
    }
}
