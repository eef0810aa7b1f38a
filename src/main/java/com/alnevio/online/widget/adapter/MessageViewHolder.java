/*
 * Caches the child views of one FeedItemView row; the time is shown in the like-count view and the
 * status in the like icon.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView avatar;
    TextView titleText;
    TextView timeText;
    TextView contentText;
    ImageView statusIcon;
    final MessageListAdapter adapter;

    MessageViewHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
