/*
 * Static, mutable settings for the social SDK: a debug flag, a background colour and file
 * locations. The directory paths sit under sdkRootDir on external storage and end in a slash, so
 * callers append a file name directly. The social/ paths are relative asset paths.
 */
package com.alnevio.online.storage;

import android.os.Environment;

/**
 * 社区SDK的存储路径与显示配置
 */
public class StorageConfig {
	/** 是否打印调试日志 */
	public static boolean debugLogEnabled = false;
	/** 页面背景色 */
	public static int themeColor = 0xFFF2F2F2;
	/** SDK根目录 */
	public static String sdkRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alnevio_social";
	/**
	 * These are computed once, when the class initialises, so assigning sdkRootDir later does not
	 * move them.
	 */
	public static String imageCacheDir = sdkRootDir + "/image/";
	public static String packageDir = sdkRootDir + "/package/";
	public static String audioDir = sdkRootDir + "/audio/";
	/** 下载的敏感词文件 */
	public static String sensitiveFile = sdkRootDir + "/sensitive.txt";
	/** assets中的敏感词文件 */
	public static String resSensitiveFile = "social/sensitive.txt";
	public static String stringsZhPath = "social/strings_zh.properties";
	public static String drawableRoot = sdkRootDir + "/drawable/";
	public static String drawablePath = "social/drawable/";
}
