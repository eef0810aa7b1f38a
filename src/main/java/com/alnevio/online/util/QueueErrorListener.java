/*
 * Treats a playback error like a completion. The failed clip is marked not playing and the queue
 * advances, and the playback listener is told only once nothing is left.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

class QueueErrorListener implements MediaPlayer.OnErrorListener {
	final SoundPlayer player;

	QueueErrorListener(SoundPlayer player) {
		this.player = player;
	}

	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

		player.setPlayingState(false);
		if ((player.queue == null) || player.queue.isEmpty()) {
			if (player.playbackListener != null) {
				player.playbackListener.onPlaybackFinished();
			}
			return false;
		}
		player.playNext();
		return false;
	}
}
