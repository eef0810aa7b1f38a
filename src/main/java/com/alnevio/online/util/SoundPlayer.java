/*
 * Plays queued voice messages one after another through a single MediaPlayer, using each message's
 * content as the file path. enqueue adds items, playIfIdle starts the chain, and the completion
 * and error listeners call playNext to advance it. setPlayingState keeps each Message's playing
 * flag in step, clearing the previous one when the next starts. stop releases the MediaPlayer, and
 * playNext recreates it on demand.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;

import com.alnevio.online.domain.Message;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SoundPlayer {

	private static SoundPlayer instance = null;

	private MediaPlayer mediaPlayer = new MediaPlayer();
	
	Queue queue;
	private Message currentItem;
	private Message lastItem;

	private SoundPlayer() {
		queue = new ConcurrentLinkedQueue();
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			synchronized (SoundPlayer.class) {
				if (instance == null) {
					instance = new SoundPlayer();
				}
			}
		}
		return instance;
	}

	/**
	 * 清除队列数据
	 *
	 */
	public void clearQueue() {
		queue.clear();
		stop();
	}
	
	/**
	 * 释放资源
	 *
	 */
	public void release() {		
		clearQueue();
		instance = null;
	}

	PlaybackListener playbackListener;

	public void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	private MediaPlayer.OnCompletionListener completionListener = new QueueCompletionListener(this);

	private MediaPlayer.OnErrorListener errorListener = new QueueErrorListener(this);

	public void playIfIdle() {
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			// A null player means stop ran earlier; playNext builds a new one, so playback can
			// resume after stop.
			playNext();
		}
	}

	synchronized final void playNext() {
		if ((this.queue == null) || this.queue.isEmpty()) {
			return;
		}
		Message item = (Message) this.queue.poll();
		if (item == null) {
			return;
		}
		String path = item.getContent();
		// An item with an empty path is consumed but nothing starts, so the rest of the queue
		// waits for the next playIfIdle call.
		if (StringUtils.isEmpty(path)) {
			return;
		}
		this.currentItem = item;
		try {
			if (this.mediaPlayer == null) {
				this.mediaPlayer = new MediaPlayer();
			}
			this.mediaPlayer.reset();
			this.mediaPlayer.setOnCompletionListener(this.completionListener);
			this.mediaPlayer.setOnErrorListener(this.errorListener);
			this.mediaPlayer.setDataSource(path);
			this.mediaPlayer.prepare();

			this.mediaPlayer.start();
			setPlayingState(true);
		} catch (Exception e) {
			e.printStackTrace();
			// A clip that fails to load is skipped by recursing to the next item, so one bad file
			// does not stall the queue.
			playNext();
		}
	}

	public synchronized void stop() {
		setPlayingState(false);
		if (this.mediaPlayer == null) {
			return;
		}
		this.mediaPlayer.stop();
		this.mediaPlayer.release();
		this.mediaPlayer = null;
		this.currentItem = null;
		this.lastItem = null;
	}

	void setPlayingState(boolean playing) {
		// Trace: A starts, so A is flagged and lastItem becomes A. When A ends, A is cleared. When
		// B starts, A is cleared again, B is flagged and lastItem becomes B.
		if (playing) {
			if (this.lastItem != null) {
				lastItem.setPlaying(false);
			}
			if (this.currentItem != null) {
				this.currentItem.setPlaying(true);
			}
		} else if (this.currentItem != null) {
			this.currentItem.setPlaying(false);
		}
		this.lastItem = this.currentItem;
	}

	public void enqueue(Message item) {
		if (item != null) {
			queue.offer(item);
		}
	}
}
