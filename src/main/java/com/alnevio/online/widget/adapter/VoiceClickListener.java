/*
 * Handles taps on the bubble of the user's own voice message: a delivered (status 1) message that
 * is playing is stopped, and in every other case the player is asked to play it with the adapter.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.Message;

//语音消息
class VoiceClickListener implements View.OnClickListener {
    final Message message;
    final ViewHolder holder;
    final MessageAdapter adapter;

    VoiceClickListener(MessageAdapter adapter,Message message, ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (message.getStatus() == 1 && holder.message.isPlaying()) {
            adapter.voicePlayer.stop();
        } else {
            adapter.voicePlayer.play(holder.message, adapter);
        }
    }
}
