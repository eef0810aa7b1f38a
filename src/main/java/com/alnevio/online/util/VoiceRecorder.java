/*
 * Records microphone audio to a timestamped file under StorageConfig.audioDir while a
 * RecordingDialog shows progress. startRecording resets any previous recorder, prepares and starts
 * MediaRecorder, schedules RecordTicker on a main-thread handler, and takes a screen-dim wake
 * lock. stopRecording releases both and hands the file path and elapsed milliseconds to the
 * RecordCallback. setRecordDialog must be called before startRecording or releaseRecorder, which
 * use the dialog without a null check.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.widget.RecordState;
import com.alnevio.online.widget.RecordingDialog;

/**
 * 语音录制器，提供简单的语音录制功能。
 */
public class VoiceRecorder {
	Handler handler;
	Runnable ticker = new RecordTicker(this);
	Context context;
	MediaRecorder recorder;
	private RecordCallback callback;
	RecordingDialog recordDialog;
	private ConnectManager connectManager;
	private String outputPath;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	ImageLoader resourceManager = ImageLoader.getInstance();
	int recordDuration = 0;

	public VoiceRecorder(Context context) {
		this.context = context;
		this.connectManager = ConnectManager.getInstance();
		// Binding the handler to the main looper makes the ticker's dialog updates run on the UI
		// thread, whatever thread started recording.
		handler = new Handler(Looper.getMainLooper());
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
	}

	public void setRecordDialog(RecordingDialog recordDialog) {
		this.recordDialog = recordDialog;
	}

	public void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	/**
	 * 开始进行录制。
	 */
	public void startRecording() {
		// Releasing first stops any recording still in progress and removes a pending tick, so the
		// single ticker is not scheduled twice.
		releaseRecorder();
		recordDialog.setRecordState(RecordState.STARTRECORD);
		recordDialog.show();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			// The name is the current time in milliseconds plus ".amr_", passed through
			// FileUtils.toSafeFileName. The file is created before the recorder is pointed at it.
			outputPath = StorageConfig.audioDir
					+ FileUtils.toSafeFileName(System.currentTimeMillis()
							+ ".amr_");
			FileUtils.createFile(outputPath);
			recorder.setOutputFile(outputPath);
			recorder.prepare();
			recorder.start();
			// The counter is reset only after start succeeds; each tick then adds 100 ms.
			recordDuration = 0;
			handler.postDelayed(ticker, 100);
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "power_tag");
			wakeLock.acquire();
		} catch (Exception e) {
			Log.e("SocialSdk-Online", "prepare() failed");
			recordDialog.cancel();
			Toast.makeText(context,
					StringResources.getString("start_record_failed"),
					Toast.LENGTH_SHORT).show();
			releaseRecorder();
		}
	}

	/**
	 * 停止当前进行的录制动作。
	 */
	public void releaseRecorder() {
		if (recorder != null) {
			try {
				// stop() can throw when no audio has been captured, so that exception is ignored
				// and release() still runs.
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
		handler.removeCallbacks(ticker);
		recordDialog.cancel();
	}

	/**
	 * 停止语音录制。
	 * 
	 * @param send
	 *            录制完成后是否发送。
	 */
	public void stopRecording(boolean send) {
		// The wake lock is released even when no recorder is active.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		if (recorder != null) {
			String recordedPath = outputPath;
			releaseRecorder();
			// Under 1000 ms (fewer than ten ticks), a toast is shown and the method returns before
			// the callback and before recordDuration is reset. The next startRecording resets it.
			if (recordDuration < 1000) {
				Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
				return;
			}
			// The callback fires only when send is true, a callback is set, and
			// ConnectManager.getInstance returned non-null at construction.
			if (connectManager != null && send && callback != null) {
				callback.onRecordFinished(recordedPath, recordDuration);
			}
		}
		recordDuration = 0;
	}
}
