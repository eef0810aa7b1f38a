/*
 * Wraps Umeng MobclickAgent calls for session, page, event and error tracking, and skips every
 * call when SocialConfig.SUPPORT_UMENG is false. initAnalytics turns off automatic activity
 * duration tracking, so screen time is recorded only through explicit onPageStart and onPageEnd
 * pairs.
 */
package com.alnevio.online.util;

import android.content.Context;

import com.alnevio.SocialConfig;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {
	public static void onResume(Context context) {
		if (SocialConfig.SUPPORT_UMENG) {
			MobclickAgent.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (SocialConfig.SUPPORT_UMENG) {
			MobclickAgent.onPause(context);
		}
	}

	public static void reportError(Context context, String error) {
		if (SocialConfig.SUPPORT_UMENG) {
			MobclickAgent.onError(context, error);
		}
	}

	public static void initAnalytics(Context context) {
		if (SocialConfig.SUPPORT_UMENG) {
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.setDebugMode(true);
			MobclickAgent.updateOnlineConfig(context);
		}
	}

	public static void recordEvent(Context context, String eventKey) {
		if (SocialConfig.SUPPORT_UMENG) {
			MobclickAgent.onEvent(context, eventKey);
		}
	}

	public static void onPageStart(String clsname) {
		// The name must be non-null and non-empty to reach the agent. onPageEnd uses the same
		// check, so a name skipped on start is also skipped on end.
		if (SocialConfig.SUPPORT_UMENG&&!StringUtils.isEmpty((CharSequence) clsname)) {
			MobclickAgent.onPageStart(clsname);
		}
	}

	public static void onPageEnd(String clsname) {
		if (SocialConfig.SUPPORT_UMENG&&!StringUtils.isEmpty((CharSequence) clsname)) {
			MobclickAgent.onPageEnd(clsname);
		}
	}
}
