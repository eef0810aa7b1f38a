/*
 * Static helpers for device info, screen size, soft keyboard, manifest metadata, traffic counters
 * and opening URLs, plus the SDK teardown routine. shutdownApp is the one method that coordinates
 * other components. It finishes activities and, if asked, stops services. It then releases the
 * player, caches, image loader, string resources and word filter, and finally the SocialCore
 * instance. The screen-size helpers fall back to 0 when there is no activity, and the app-level
 * variants read the activity held by SocialCore. Both metadata readers are synchronized on the
 * class, so they never run at the same time.
 */
package com.alnevio.online.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.constant.Language;
import com.alnevio.service.SocialService;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {
	/**
	 * Computed once when the class loads, from the processor count capped at 8.
	 */
	public final static int threadCount = getDefaultThreadPoolSize();

	public static int getDefaultThreadPoolSize() {
		return getThreadPoolSize(8);
	}

	/**
	 * 根据固定值生成线程池个数；范围是（3~固定值）
	 */
	public static int getThreadPoolSize(int maxCount) {
		// Twice the core count plus one, then capped. One core gives 3 and two cores give 5, while
		// four cores give 9, which is cut to a maxCount of 8. The floor of 3 in the doc comment
		// holds only when maxCount is at least 3.
		int availCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
		if (availCount > maxCount) {
			return maxCount;
		} else {
			return availCount;
		}
	}

	/**
	 * 获取设备的别名（型号）
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备的生产厂商名称
	 */
	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static int getScreenWidth(Activity activity) {
		int width = 0;
		// A null activity yields 0, so callers get a size rather than an exception.
		if (null != activity) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			width = display.getWidth();
		}
		return width;
	}

	public static int getScreenHeight(Activity activity) {
		int height = 0;
		if (null != activity) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			height = display.getHeight();
		}
		return height;
	}

	public static int getAppScreenWidth() {
		// Depends on SocialCore holding an activity; when it holds none the result is 0.
		return getScreenWidth(SocialCore.getInstance().getActivity());
	}

	public static int getAppScreenHeight() {
		return getScreenHeight(SocialCore.getInstance().getActivity());
	}

	/**
	 * SDK退出处理
	 * @param context 上下文
	 * @param shutdownServer 是否关闭服务
	 */
	public static void shutdownApp(Context context, boolean shutdownServer) {
		// Activities are finished first, before the services and shared resources beneath them are
		// released.
		BaseActivity.finishAllActivities();
		
		// When shutdownServer is false the services keep running and only in-process state is
		// released.
		if (shutdownServer) {
			if (context != null) {
				context.stopService(new Intent(context, SocialService.class));
				context.stopService(new Intent(context, com.baidu.location.f.class));
			}
		}
		MusicPlayer.getInstance().destroy();
		UserInfoCache.clearCache();
		
		ImageLoader.getInstance().shutdown();
		ImageLoader.getInstance().clearMemory();
		
		StringResources.destroy();

		WordFilter.getInstance().clear();
		UserInfoCache.clearCache();
		GameInfoLoader.clearCache();
		// Runs last, after every other component has dropped its state.
		SocialCore.getInstance().release();//清除SDK相关资料
	}

	/**
	 * 根据默认Locale获取语言类型，无匹配时返回defLocaleType
	 */
	public static Language resolveLocaleType(Language defLocaleType) {
		Language language = Language.fromLocale(Locale.getDefault());
		// fromLocale returning null means the default locale matched no Language, which is the
		// only case that uses the fallback.
		if (null == language) {
			language = defLocaleType;
		}
		return language;
	}

	/**
	 * Tries three sources in order: the telephony device id, then Build.ID, then the first 30 of a
	 * random UUID's 36 characters. The random fallback differs on each call, so the id stays
	 * stable only when one of the first two sources is non-empty.
	 */
	public static String getDeviceId(Context context) {
		String uuid = "";
		if (null != context) {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telManager) {
				uuid = telManager.getDeviceId();
			}
		}
		if (StringUtils.isEmpty(uuid)) {
			uuid = Build.ID;
		}
		if (StringUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString().substring(0, 30);
		}
		return uuid;
	}

	public static boolean isAppInForeground(Context context) {
		if (context == null)
			return false;
        String packageName=context.getPackageName();  
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the most recent task is fetched. The app counts as foreground when that task's top
        // activity belongs to this package.
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);  
        if (tasksInfo != null && tasksInfo.size() > 0) {  
            if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName()) ) {
                return true;
            }  
        }
		return false;
	}

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static long getTrafficRxKb(Context context) {
		long trafficRx=TrafficStats.getTotalRxBytes();
		// Returns 0 when the device reports totals as unsupported. Otherwise this app's uid byte
		// count is integer-divided by 1024, so 2047 bytes reports 1 KB.
		return trafficRx==TrafficStats.UNSUPPORTED?0:
			TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)/1024;
	}
	
	public static long getTrafficTxKb(Context context) {
		long trafficTx=TrafficStats.getTotalTxBytes();
		return trafficTx==TrafficStats.UNSUPPORTED?0:
			TrafficStats.getUidTxBytes(context.getApplicationInfo().uid)/1024;
	}
	
	/**
	 * 收起键盘
	 *
	 */
	public static void hideSoftInput(Activity activity) {
		// Any exception, including one from a null activity, is caught and printed, so hiding the
		// keyboard never throws to the caller.
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = activity.getCurrentFocus();
			// With no focused view there is no window token to hide from, so the call is skipped.
			if (null != view)
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 显示键盘，强制
     */
    public static void showSoftInput(Activity activity, EditText editText){
        // Unlike hideSoftInput, failures here are not caught.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

	private static String cachedText = "";
	
	/**
	 * Returns "unknow" when the application has no metadata bundle or the lookup throws. A key
	 * absent from the bundle yields the string "null", because the null value is concatenated with
	 * "".
	 */
	public synchronized static String readAppMetaData(Context context, String key) {
		String res = "unknow";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object value = appInfo.metaData.get(key);
				res = value + "";
			}
		} catch (Exception e) {
			Log.d("SocialSdk-Online", "read " + key + " error!");
			e.printStackTrace();
		}
		return res;
	}


	/**
	 * Same lookup on this service's own component entry. It returns null rather than a placeholder
	 * when there is no metadata or an error occurs, and an absent key still yields "null".
	 */
	public synchronized static String readServiceMetaData(Service service, String key) {
		String res = null;
		try {
			ComponentName componentName = new ComponentName(service,service.getClass());
			ServiceInfo serviceInfo = service.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
			if (serviceInfo != null && serviceInfo.metaData != null) {
				Object value = serviceInfo.metaData.get(key);
				res = value + "";
			}
		} catch (Exception e) {
			Log.d("SocialSdk-Online", "read " + key + " error!");
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 打开网页
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A url lacking both scheme prefixes is treated as http, so a bare host still parses to a
		// browsable Uri.
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		intent.setData(Uri.parse(url));
		// The context must be able to start an activity, since no new-task flag is added to the
		// intent.
		context.startActivity(intent);
	}
}
