/*
 * Runs every 100 ms on a VoiceRecorder's handler during recording. It updates the dialog's
 * amplitude image and elapsed-time text, and ends the recording once one minute is reached.
 */
package com.alnevio.online.util;

class RecordTicker implements Runnable {

	final VoiceRecorder owner;

	RecordTicker(VoiceRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.recorder != null) {
			final int RECORD_MAX_DURATION = 60 * 1000;
			final String RECORD_MAX_TIME_STRING = "01:00";

			// Maps loudness to a level: for example, an amplitude of 20000 gives 100000/32768 = 3.
			// Results are clamped to 1..5 to pick an image from amp_land_1.png to amp_land_5.png.
			int volume = 5 * owner.recorder.getMaxAmplitude() / 32768;
			if (volume <= 0) {
				volume = 1;
			} else if (volume > 5) {
				volume = 5;
			}

			owner.recordDialog.getAmplitudeBar().setBackgroundDrawable(
					owner.resourceManager.getDrawable(owner.context, "amp_land_"
							+ volume + ".png"));

			// Duration is advanced by the posting interval rather than measured. At 60000 ms,
			// stopRecording(true) ends the loop and the tick is not reposted.
			owner.recordDuration += 100;
			String timeFormat = StringUtils.formatDuration(owner.recordDuration)
					+ "/" + RECORD_MAX_TIME_STRING;
			owner.recordDialog.getTimeText().setText(timeFormat);
			if (owner.recordDuration >= RECORD_MAX_DURATION) {
				owner.stopRecording(true);
				return;
			}
		}
		// With a null recorder nothing is updated, but the tick is still rescheduled.
		// releaseRecorder removes it from the handler.
		owner.handler.postDelayed(this, 100);
	}
}
