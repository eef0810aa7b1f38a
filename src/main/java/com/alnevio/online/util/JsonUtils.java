/*
 * Reads typed values from an org.json JSONObject. It falls back to a caller-given default when the
 * object is null, the key is null or zero-length, or the value is missing or cannot be converted.
 * The primitive overloads box their default and delegate to the boxed versions, which hold the
 * lookup logic.
 */
package com.alnevio.online.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 通过指定的options取对应键的值，如果在options不存在对应值则返回指定的默认值
	 * 
	 * @param options
	 * @param key
	 * @param defaultValue
	 * @return 返回options中对应键的值，如果options没有则返回defaultValue指定的值
	 */
	public static Long getLong(JSONObject options, String key, Long defaultValue) {
		// Casting to CharSequence picks the length-only isEmpty, so a key of spaces is still
		// looked up.
		if (null == options || StringUtils.isEmpty((CharSequence) key)) {
			return defaultValue;
		}
		try {
			// getLong coerces numeric strings. A missing or non-numeric value throws, its stack
			// trace is printed, and the default is returned. getInteger and getString swallow the
			// exception silently.
			return options.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * 通过指定的options取对应键的值，如果在options不存在对应值则返回指定的默认值
	 * 
	 * @param options
	 * @param key
	 * @param defaultValue
	 * @return 返回options中对应键的值，如果options没有则返回defaultValue指定的值
	 */
	public static long getLong(JSONObject options, String key, long defaultValue) {
		// The default passed down is never null, so unboxing the result cannot fail here.
		return getLong(options, key, Long.valueOf(defaultValue));
	}

	/**
	 * 通过指定的options取对应键的值，如果在options不存在对应值则返回指定的默认值
	 * 
	 * @param options
	 * @param key
	 * @param defaultValue
	 * @return 返回options中对应键的值，如果options没有则返回defaultValue指定的值
	 */
	public static Integer getInteger(JSONObject options, String key,
			Integer defaultValue) {
		if (null == options || StringUtils.isEmpty((CharSequence) key)) {
			return defaultValue;
		}
		try {
			return options.getInt(key);
		} catch (JSONException e) {
		}
		return defaultValue;
	}

	/**
	 * 通过指定的options取对应键的值，如果在options不存在对应值则返回指定的默认值
	 * 
	 * @param options
	 * @param key
	 * @param defaultValue
	 * @return 返回options中对应键的值，如果options没有则返回defaultValue指定的值
	 */
	public static int getInt(JSONObject options, String key, int defaultValue) {
		return getInteger(options, key, Integer.valueOf(defaultValue));
	}

	/**
	 * 通过指定的options取对应键的值，如果在options不存在对应值则返回指定的默认值
	 * 
	 * @param options
	 * @param key
	 * @param defaultValue
	 * @return 返回options中对应键的值，如果options没有则返回defaultValue指定的值
	 */
	public static String getString(JSONObject options, String key,
			String defaultValue) {
		if (null == options || StringUtils.isEmpty((CharSequence) key)) {
			return defaultValue;
		}
		try {
			// getString gives non-string values such as numbers in their text form. A missing key
			// throws and yields the default.
			return options.getString(key);
		} catch (JSONException e) {
		}
		return defaultValue;
	}
}
