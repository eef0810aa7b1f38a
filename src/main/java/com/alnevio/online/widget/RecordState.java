/*
 * Recording phases that RecordingDialog.setRecordState turns into icon visibility and prompt text.
 */
package com.alnevio.online.widget;

public enum RecordState {

	STARTRECORD, CONTINUERECORD, RELEASESEND;

}
