/*
 * Clears the music player's playing state on a playback error and notifies its optional error
 * callback.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final MusicPlayer controller;

	PlayerErrorListener(MusicPlayer controller) {
		this.controller = controller;
	}

	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		this.controller.setPlayingState(false);
		if (this.controller.errorCallback != null) {
			this.controller.errorCallback.onError();
		}
		// Returning false leaves the error unhandled, so MediaPlayer goes on to call any
		// completion listener it has.
		return false;
	}
}
