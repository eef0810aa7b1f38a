package com.alnevio.online.util;

/**
 * 录制反馈接口
 *
 */
public interface RecordCallback {

	/**
	 * 录制完成后的处理。
	 * 
	 * @param path
	 *            生成的文件路径
	 * @param duration
	 *            音频的时长，毫秒单位。
	 */
	void onRecordFinished(String path, int duration);
}
