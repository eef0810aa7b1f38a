package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;

//未读点击事件
class UnreadClickListener implements View.OnClickListener {
    final Message message;
    final ViewHolder holder;
    final MessageAdapter adapter;

    UnreadClickListener(MessageAdapter adapter,Message message, ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only delivered messages react. The first tap stores read and single-read flags in the
        // database and hides the unread mark. Later taps just toggle playback.
        if (message.getStatus() == 1) {
            //标记为已读
            if (!message.isSingleRead()) {
                message.setSingleRead(true);
                holder.leftSendState.setVisibility(View.INVISIBLE);
                MessageSqLiteHelper db = new MessageSqLiteHelper(adapter.context);
                db.markMessageRead(message.getMsgId());
                db.markMessageSingleRead(message.getMsgId());
                db.close();
            }

            if (holder.message.isPlaying()) {
                adapter.voicePlayer.stop();
            } else {
                adapter.voicePlayer.play(holder.message, adapter);
            }
        }
    }
}
