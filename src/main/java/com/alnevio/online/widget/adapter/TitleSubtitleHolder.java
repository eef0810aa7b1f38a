/*
 * Caches the title and subtitle views of a NoticeView row for TitleSubtitleAdapter.
 */
package com.alnevio.online.widget.adapter;

import android.widget.TextView;

class TitleSubtitleHolder {
    TextView titleText;
    TextView subtitleText;
    final TitleSubtitleAdapter owner;

    TitleSubtitleHolder(TitleSubtitleAdapter adapter) {
        this.owner = adapter;
    }
}
