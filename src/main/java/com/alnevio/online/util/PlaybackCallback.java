/*
 * Single no-argument callback that carries nothing beyond the completion event itself.
 */
package com.alnevio.online.util;

/**
 * 语音播放完成回调
 */
public interface PlaybackCallback {
	void onPlaybackCompleted();
}
