/*
 * Puts a floating ball and a status panel into overlay windows and runs push-to-talk voice
 * recording from them. The ball's touch and gesture listeners drive startRecording and
 * stopRecording. A recording of at least one second becomes a voice Message for voiceChatId, sent
 * by the hotel path when that id equals the product id and by the chat path otherwise. A
 * main-thread Handler runs TrafficUpdater and toasts, and a Timer runs VisibilityCheckTask every
 * second until destroy cancels it and removes both windows.
 */
package com.alnevio.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

import java.io.File;
import java.util.Timer;

/**
 * 语音悬浮球：按住录音，松开发送到语音群（或产品聊天室）。由SocialService创建和销毁。
 */
class FloatService {
    final Context service;
    final ConnectManager connectManager;
    /**
     * Bound to the main looper, so posts from the Timer thread or from callbacks run on the UI
     * thread. destroy sets it to null, so showToast must not be called after destroy.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Toast toast;
    View touchLayout;
    View voiceChatView;
    View dialogView;
    boolean voiceChatViewShown;
    boolean floatShown;
    /**
     * Group id stamped on each recorded message, and compared with the product id to choose the
     * send path.
     */
    long voiceChatId;
    private final WindowManager windowManager;
    private final LinearLayout panel;
    private final Timer timer = new Timer();
    private MediaRecorder recorder;
    private String outputPath;
    /**
     * Wall-clock start of the current recording, used to reject recordings shorter than one
     * second.
     */
    private long recordStart;

    FloatService(Context service, ConnectManager connectManager) {
        this.service = service;
        this.connectManager = connectManager;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ImageView ball = new ImageView(service);
        ball.setImageDrawable(ImageLoader.getInstance().getDrawable(service, "float_ball.png"));
        ball.setOnTouchListener(new FloatTouchListener(this, null, new FloatGestureListener(this)));
        ball.setVisibility(View.GONE);
        touchLayout = ball;
        TextView hint = new TextView(service);
        hint.setText(StringResources.getString("float_recording"));
        dialogView = hint;
        LinearLayout traffic = new LinearLayout(service);
        TextView[] labels = { new TextView(service), new TextView(service) };
        traffic.addView(labels[0]);
        traffic.addView(labels[1]);
        voiceChatView = traffic;
        // Stacks the recording hint above the two traffic labels in a single window.
        panel = new LinearLayout(service);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(dialogView);
        panel.addView(voiceChatView);
        dialogView.setVisibility(View.GONE);
        voiceChatView.setVisibility(View.GONE);
        // The ball's window never takes focus, so keys still reach the app below. The panel also
        // ignores touches, so it never blocks the screen under it.
        windowManager.addView(touchLayout, windowParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        windowManager.addView(panel, windowParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        handler.post(new TrafficUpdater(this, labels));
        timer.schedule(new VisibilityCheckTask(this), 0, 1000);
    }

    private WindowManager.LayoutParams windowParams(int flags) {
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. Both need the overlay permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        // LEFT|TOP makes the x and y set in updateWindowPosition absolute offsets from the
        // top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    /**
     * 长按悬浮球后开始录音
     */
    void startRecording() {
        // Any earlier recorder is stopped and released first, so at most one MediaRecorder is held
        // at a time.
        resetRecording();
        try {
            // The file name is the current time in milliseconds plus ".amr_", passed through
            // toSafeFileName, inside audioDir.
            outputPath = StorageConfig.audioDir + FileUtils.toSafeFileName(System.currentTimeMillis() + ".amr_");
            FileUtils.createFile(outputPath);
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start. A different order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            // Timing starts only after start succeeds, so setup time does not count toward the
            // one-second minimum.
            recordStart = System.currentTimeMillis();
            dialogView.setVisibility(View.VISIBLE);
            voiceChatView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure, such as a missing microphone permission or an unwritable path, releases
            // the partly built recorder and hides the panel.
            resetRecording();
            showToast(StringResources.getString("start_record_failed"));
        }
    }

    /**
     * 松开后结束录音，发送到voiceChatId
     */
    void stopRecording() {
        // With no active recorder, because recording never started or start failed, a release does
        // nothing.
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - recordStart;
        // The recorder is stopped and released before the duration is read from the file, so the
        // file is complete when it is measured.
        resetRecording();
        // For example, an 800 ms hold shows the too-short toast and sends nothing, while a 1500 ms
        // hold is sent.
        if (duration < 1000) {
            showToast("录音时间太短");
            return;
        }
        long myUserId = SocialCore.getInstance().getSdkUser().getSdkUserId();
        Message message = new Message();
        message.setUserId(myUserId);
        message.setFromUserId(myUserId);
        message.setMessageType(MessageCategory.CHAT);
        message.setContentType(MessageType.VOICE);
        message.setGroupId(voiceChatId);
        // Marked as sent by this user and already read.
        message.setOneSelf(true);
        message.setContent(outputPath);
        // The reserved field carries the duration measured from the recorded file.
        message.setReserved(MessageSqLiteHelper.getVoiceDuration(new File(outputPath)));
        message.setRead(true);
        message.setSingleRead(true);
        message.setTime(System.currentTimeMillis());
        VoiceSendCallback callBack = new VoiceSendCallback(this, message, null);
        // When voiceChatId equals the product id, the message goes through sendHotelMessage;
        // otherwise it goes through sendChatMessage. Both get the same callback.
        if (voiceChatId == SocialCore.getInstance().getProductIdValue()) {
            connectManager.sendHotelMessage(message, callBack);
        } else {
            connectManager.sendChatMessage(message, callBack);
        }
    }

    /**
     * 丢弃正在进行的录音
     */
    void resetRecording() {
        if (recorder != null) {
            try {
                // stop can throw, for example when called right after start with no audio
                // captured. The exception is ignored so that release still runs.
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
        dialogView.setVisibility(View.GONE);
        voiceChatView.setVisibility(View.GONE);
    }

    void showToast(String text) {
        // Posted to the main handler, so callers on any thread can show a toast.
        handler.post(new ShowToastRunnable(this, text));
    }

    void updateWindowPosition(int x, int y, WindowManager.LayoutParams params, View view) {
        params.x = x;
        params.y = y;
        // params should be the object the view was added with, because updateViewLayout replaces
        // all of the window's parameters.
        windowManager.updateViewLayout(view, params);
    }

    void destroy() {
        // The Timer is cancelled first so no check runs against removed windows. Any recording in
        // progress is discarded, not sent.
        timer.cancel();
        resetRecording();
        handler = null;
        // Both views were added in the constructor. A second destroy would call removeView on
        // detached views, which throws, so destroy must run at most once.
        windowManager.removeView(touchLayout);
        windowManager.removeView(panel);
    }
}
