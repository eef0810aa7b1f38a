/*
 * Holds the asset path prefix for built-in expression images, exposed under two names with the
 * same value.
 */
package com.alnevio.online.storage;

/**
 * 内置表情图片的资源前缀
 */
public class AppConstants {
	public static final String EMOJI_PATH = "emoji/";
	public static final String emojiPrefix = EMOJI_PATH;
}
