package com.alnevio.activity;

import android.content.Context;
import android.util.Log;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 异常退出捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String logPath = StorageConfig.sdkRootDir + File.separator + "err.log";

	Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final String stackTrace = Log.getStackTraceString(ex);
		Log.e("SocialSdk-Onlineerr", stackTrace);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		FileUtils.writeText(logPath, "VERSION:1.2.0===============" + df.format(Calendar.getInstance().getTime()) + "==============\n" + stackTrace, true);
		String packageName = context.getPackageName();
		int i = stackTrace.indexOf("\n");
		String causedBy = stackTrace.substring(stackTrace.indexOf("}:") + 1, i);
		String unqualified = stackTrace.substring(i);
		i = unqualified.indexOf(packageName);
		if (i != -1) {
			unqualified = unqualified.substring(i);
		}
		String report = "Caused by " + causedBy + "\n" + unqualified;
		AnalyticsUtils.reportError(context, report);
		boolean memError = false;
		if (ex instanceof java.lang.OutOfMemoryError) {
			memError = true;
		}
		new CrashToastThread(this, memError, stackTrace).start();
		// 延迟退出
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AppUtils.shutdownApp(context, true);
		System.exit(1);

	}
}
