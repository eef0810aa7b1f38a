/*
 * Keeps one MediaPlayer for playing the audio source held in a Message's content, and marks which
 * item is playing so list adapters can redraw. play makes the given item current and starts
 * playback, and stop releases the player. setPlayingState moves the playing flag from the
 * previously shown item to the current one and notifies the affected adapters.
 */
package com.alnevio.online.util;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.widget.BaseAdapter;

import com.alnevio.online.domain.Message;

public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer player = new MediaPlayer();

    private Message lastItem;
    private BaseAdapter lastAdapter;

    private Message currentItem;
    private BaseAdapter currentAdapter;

    private OnCompletionListener completionListener = new PlayerCompletionListener(this);
    private OnErrorListener errorListener = new PlayerErrorListener(this);

    PlaybackCallback playbackCallback;
    /**
     * play calls this when setting up or starting playback throws.
     */
    ErrorCallback errorCallback;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) instance = new MusicPlayer();
            }
        }
        return instance;
    }


    /**
     * Clears the singleton so the next getInstance builds a fresh object; stop has already
     * released the old player.
     */
    public void destroy() {
        stop();
        instance = null;
    }

    public synchronized void play(Message item, BaseAdapter adapter) {
        if (item == null) return;
        final String source = item.getContent();
        if (StringUtils.isEmpty(source)) return;
        currentItem = item;
        currentAdapter = adapter;
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // reset lets a player that played before accept a new data source. prepare is
            // synchronous, so this call blocks until the source is ready.
            player.reset();
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setDataSource(source);
            player.prepare();
            player.start();
            setPlayingState(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) errorCallback.onError();
        }
    }

    /**
     * Marks the current item as not playing before its references are dropped, then releases the
     * player; the next play creates a new MediaPlayer.
     */
    public synchronized void stop() {
        setPlayingState(false);
        if (player == null) return;
        try {
            // A player that never reached prepare refuses stop; it is released all the same.
            player.stop();
        } catch (IllegalStateException e) {
        }
        player.release();
        player = null;
        currentAdapter = null;
        currentItem = null;
        lastAdapter = null;
        lastItem = null;
    }

    /**
     * Example: playing A and then B through one adapter turns A off and B on, and notifies that
     * adapter once because both adapter references are equal. Saving current as last at the end is
     * what lets the next call clear this item.
     */
    final void setPlayingState(boolean playing) {
        if (playing) {
            if (lastItem != null) {
                lastItem.setPlaying(false);
            }
            if (currentItem != null) {
                currentItem.setPlaying(true);
            }
            if (lastAdapter != null)
                lastAdapter.notifyDataSetChanged();
            if (currentAdapter != null && currentAdapter != lastAdapter)
                currentAdapter.notifyDataSetChanged();
        } else {
            if (currentItem != null)
                currentItem.setPlaying(false);

            if (currentAdapter != null)
                currentAdapter.notifyDataSetChanged();
        }
        lastItem = currentItem;
        lastAdapter = currentAdapter;
    }

}
