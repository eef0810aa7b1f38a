/* Stand-in for the Umeng analytics agent: logs each call and sends nothing. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static void log(String call) {
		Log.d("MobclickAgent", call);
	}

	public static void onResume(Context context) {
		log("onResume " + context);
	}

	public static void onPause(Context context) {
		log("onPause " + context);
	}

	public static void onError(Context context, String error) {
		log("onError " + error);
	}

	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack " + track);
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode " + debug);
	}

	/**
	 * Umeng's agent fetches online parameters from its server here; this stub fetches nothing.
	 */
	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig " + context);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}
}
