/*
 * Starts another installed application from its package name by asking the package manager for
 * that package's launch intent, and reports success as a boolean.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.content.Intent;

/**
 * 应用程序的启动工具类
 *
 */
public class AppLauncher {

	/**
	 * 启动指定的应用程序，此方式为根据应用程序的包名定位具体的程序，如果在移动设备中找不到指定的包名则无法启动。
	 * 
	 * @param context
	 *            上下文实例。
	 * @param packagename
	 *            应用程序包名。
	 * @return 启动成功返回true，启动失败为false。
	 */
	public static boolean launchApp(Context context, String packagename) {
		// Any exception while resolving or starting the intent becomes a false result instead of
		// propagating.
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packagename);
			context.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
