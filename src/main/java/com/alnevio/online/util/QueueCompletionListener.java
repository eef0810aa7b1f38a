/*
 * When a clip ends, marks it not playing and starts the next queued message. Only when the queue
 * is empty does the playback listener hear that playback finished.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

class QueueCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlayer player;

	QueueCompletionListener(SoundPlayer player) {
		this.player = player;
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		player.setPlayingState(false);
		if ((player.queue == null) || player.queue.isEmpty()) {
			if (player.playbackListener != null) {
				player.playbackListener.onPlaybackFinished();
			}
			return;
		}
		player.playNext();
	}
}
