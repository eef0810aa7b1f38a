/*
 * Single no-argument callback that carries no detail about which item finished.
 */
package com.alnevio.online.util;

/**
 * 语音队列播放结束回调
 */
public interface PlaybackListener {
	void onPlaybackFinished();
}
