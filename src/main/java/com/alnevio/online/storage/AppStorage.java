package com.alnevio.online.storage;

/**
 * 服务器地址，由SocialCore.init从manifest的meta-data读取
 */
public class AppStorage {
	/** 社区服务器地址（social_server） */
	public static String rootPath;
	/** LBS服务器地址（social_lbs_server） */
	public static String lbsPath;
}
