/*
 * Turns a long press on the float ball into a voice recording. onDown picks the voice chat id,
 * stops music playback and starts recording when that id is positive, or shows the no_voice toast
 * otherwise. onSingleTapUp stops recording for the same positive id. FloatTouchListener calls
 * onDown after its long press fires, and calls onSingleTapUp on release while dialogView is
 * visible.
 */
package com.alnevio.service;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import com.alnevio.SocialConfig;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.MusicPlayer;
import com.alnevio.online.util.StringResources;

/**
 * @Title: FloatGestureListener.java
 * @Description: 处理长按和，单击事件
 */
class FloatGestureListener extends SimpleOnGestureListener {
    final FloatService floatService;

    FloatGestureListener(FloatService floatService) {
        this.floatService = floatService;
    }

    /**
     * 长按,且移动后,开始录音
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (SocialConfig.SUPPORT_VOICECHAT)
            floatService.voiceChatId = floatService.connectManager.getVoiceChatId();
        else
            floatService.voiceChatId = SocialCore.getInstance()
                    .getProductIdValue();
        // An id of zero or below never starts a recording, and the stored id makes onSingleTapUp
        // skip stopping too.
        if (floatService.voiceChatId > 0) {
            // 停止播放
            MusicPlayer.getInstance().stop();
            floatService.startRecording();
        } else {
            floatService.showToast(StringResources.getString("no_voice"));
        }
        return false;
    }

    /**
     * 长按后，松开手指。结束录音
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (floatService.voiceChatId > 0) {
            floatService.stopRecording();
        }
        return false;
    }
}
