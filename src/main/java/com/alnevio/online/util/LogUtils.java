/*
 * Writes SDK messages and exception summaries to the Android log at debug level, all under the tag
 * "SocialSdk-Online". Only logDebug checks StorageConfig.debugLogEnabled; the other methods always
 * log.
 */
package com.alnevio.online.util;

import android.util.Log;

import com.alnevio.online.storage.StorageConfig;

/**
 * 日志输出工具类，提供常用的方法输出错误、调试以及日志等信息。
 * 
 */
public class LogUtils {

	/**
	 * 录制信息。
	 * 
	 * @param message
	 *            要输出的信息。
	 */
	public static void logInfo(String message) {
		// Appending an empty string turns a null message into the text "null" before it is handed
		// to Log.d.
		message += "";
		Log.d("SocialSdk-Online", message);
	}

	public static void logDebug(String message) {
		if (!StorageConfig.debugLogEnabled) {
			return;
		}
		message += "";
		Log.d("SocialSdk-Online", message);
	}

	/**
	 * 录制日志信息。
	 * 
	 * @param message
	 *            要输出的信息内容。
	 */
	public static void logMessage(String message) {
		message += "";
		Log.d("SocialSdk-Online", message);
	}

	/**
	 * 录制错误异常日志。
	 * 
	 * @param ex
	 *            要输出的异常实例。
	 */
	public static void logException(Exception ex) {
		if (ex == null) {
			return ;
		}
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] stes = ex.getStackTrace();
		if (stes != null && stes.length != 0) {
			// Only the innermost stack frame is reported: the exception's toString, then that
			// frame's file, line and method, separated by CRLF.
			StackTraceElement ste = stes[0];
			sb.append(ex.toString()).append("\r\n");
			sb.append("File=").append(ste.getFileName()).append("\r\n");
			sb.append("Line=").append(ste.getLineNumber()).append("\r\n");
			sb.append("Method=").append(ste.getMethodName());
		} else {
			sb.append(ex.toString());
		}
		Log.d("SocialSdk-Online", sb.toString());
	}
}
