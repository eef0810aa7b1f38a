/*
 * Classifies the device's current connectivity as none, mobile, or another connected network by
 * querying ConnectivityManager for the active network and the mobile network.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnevio.online.constant.NetworkType;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理网络相关工具类
 *
 */
public class NetworkUtils {
	private static List cachedList = new ArrayList();

	/**
	 * 获取当前的网络类型
	 * 
	 * @param context
	 * @return 返回当前的网络类型，无网络等情况返回NETWORK_TYPE_NONE，移动网络已连接则返回
	 *         NETWORK_TYPE_NET，其它已连接的网络返回NETWORK_TYPE_WIFI
	 */
	public static NetworkType getNetworkType(Context context) {
		NetworkType netType = NetworkType.NETWORK_TYPE_NONE;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();// 获取当前正在使用的网络类型信息
		NetworkInfo mobNetInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 获取手机网络类型信息
		// Any connected active network is first labelled NETWORK_TYPE_WIFI. The mobile check runs
		// afterwards and overrides it, so a CONNECTED mobile network gives NETWORK_TYPE_NET even
		// when another network is active.
		if (null != activeNetInfo
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			netType = NetworkType.NETWORK_TYPE_WIFI;
		}
		if (null != mobNetInfo
				&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			netType = NetworkType.NETWORK_TYPE_NET;
		}
		return netType;
	}
}
