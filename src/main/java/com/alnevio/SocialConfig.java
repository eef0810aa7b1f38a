package com.alnevio;

/** 配置文件 **/
public final class SocialConfig {
	/** 是否支持地图定位功能 */
	public static boolean SUPPORT_MAP_VIEW = true;
	/** 是否支持友盟 */
	public static boolean SUPPORT_UMENG = true;
	/** 是否支持论坛模块 */
	public static boolean SUPPORT_FORUM = true;
	/** 是否支持语音聊天 */
	public static boolean SUPPORT_VOICECHAT = true;
}
