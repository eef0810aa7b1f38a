/*
 * Connects MediaPlayer completion to a MusicPlayer. When playback ends, it clears the owner's
 * playing flag before calling the owner's playback callback, if one is set, so the callback
 * already sees playback as stopped.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

/**
 * 语音播放事件响应处理
 *
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final MusicPlayer owner;

	/**
	 * 构造函数
	 */
	PlayerCompletionListener(MusicPlayer owner) {
		this.owner = owner;
	}

	/**
	 * 在播放完成的情况下回调
	 * 
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)
	 * @param player
	 *            音乐播放器对象
	 */
	public void onCompletion(MediaPlayer player) {
		owner.setPlayingState(false);
		if (owner.playbackCallback != null) {
			owner.playbackCallback.onPlaybackCompleted();
		}
	}

}
