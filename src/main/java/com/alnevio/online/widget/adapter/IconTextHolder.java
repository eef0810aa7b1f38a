/*
 * Caches the icon and title views of a TitleBar row for TextIconAdapter.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class IconTextHolder {
    public ImageView iconView;
    public TextView titleText;
}
