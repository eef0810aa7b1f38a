/*
 * Small string helpers: blank and empty checks, null-safe equality, null-to-empty conversion,
 * digit-only tests, space compression and duration formatting. formatDuration reuses one static
 * StringBuilder and Formatter pair, so concurrent calls would share that buffer. Each result is
 * copied out by toString before the next call resets it.
 */
package com.alnevio.online.util;

import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类，提供对常规字符串常用方法的处理。
 *
 */
public class StringUtils {

	private static StringBuilder builder = new StringBuilder();
	private static Formatter formatter = new Formatter(builder,
			Locale.getDefault());

	/**
	 * 判断指定的字符串是否为null或空白字符。
	 * 
	 * @param str
	 *            要判断的字符串实例。
	 * @return 如果字符串实例为null或者仅仅包含空白字符则返回true，否则返回false。
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		// Trimming makes a string of only spaces count as empty. The CharSequence overload treats
		// such a string as non-empty. A String argument picks this version unless it is cast to
		// CharSequence, as AnalyticsUtils and JsonUtils do.
		return str.trim().length() == 0 ? true : false;
	}

	/**
	 * 判断指定的字符序列是否为null或长度为0。
	 * 
	 * @param cs
	 *            要判断的字符序列实例。
	 * @return 如果字符序列实例为null或者长度为0则返回true，否则返回false。
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * 判断两个特征字符序列是否相等
	 * 
	 * @param cs1
	 *            要判断的字符序列一。
	 * @param cs2
	 *            要判断的字符序列二。
	 * @return 如果字符序列相同或者字符序列都为null则返回true否则返回false。
	 */
	public static boolean equals(CharSequence cs1, CharSequence cs2) {
		return ObjectUtils.equals(cs1, cs2);
	}

	/**
	 * 如果字符串为null则返回空白字符，＜br＞ 否者直接返回。
	 * 
	 * @param str
	 *            要处理的字符串实例。
	 * @return 如果str的值为null则返回“”空白字符，否则直接返回str。
	 */
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 判断字符串是否为数字。
	 * 
	 * @param str
	 *            要判断的字符串实例。
	 * @return 如果字符串为数字则返回true否则返回false。
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str))
			return false;

		// Only ASCII digits match, and matches() must cover the whole string. So "12a", "-5" and
		// "1.5" are rejected, while "007" is accepted.
		Pattern pattern = Pattern.compile("[0-9]+");
		if (!pattern.matcher(str).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 压缩字符串中多余的空格并去除换行符，<br>
	 * 压缩后的字符串中的连续的空格数将为1
	 */
	public static String compressSpaces(String value) {
		for (int i = 0; i < value.length(); i++) {
			// At each index, a run of k spaces loses k-1 of them. Example: "a   b" at i=1 has k=3
			// and becomes "a" + " b" = "a b". The loop then continues on the shortened string.
			int k = countLeadingSpaces(value, i);

			if (k >= 2) {
				String start = value.substring(0, i);
				String last = value.substring(i + k - 1, value.length());
				value = start + last;
			}
		}
		// Only \n is removed; \r characters stay in the result.
		Pattern pattern = Pattern.compile("\n"); // 定义正则表达式
		Matcher matcher = pattern.matcher(value);
		return matcher.replaceAll("");
	}

	/**
	 * 获取从指定位置开始的连续空格数
	 */
	public static int countLeadingSpaces(String value, int j) {
		int result = 0;

		if (j < value.length()) {
			if (value.charAt(j) == ' ') {
				// Each space in the run adds one recursive call, so stack depth grows with the
				// run's length.
				result = countLeadingSpaces(value, j + 1) + 1;
			} else {
				result = 0;
			}

		}
		return result;
	}

	/**
	 * 将毫秒时长格式化为“分:秒”，超过一小时时为“时:分:秒”。
	 * 
	 * @param timeMs
	 *            时长，毫秒单位。
	 * @return 格式化后的时长字符串。
	 */
	public static String formatDuration(long timeMs) {
		// Example: 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s and formats as 1:02:05. 65000
		// ms formats as 01:05. Partial seconds are truncated.
		int totalSeconds = (int) (timeMs / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The Formatter appends to the shared builder, so it is emptied first to keep earlier
		// results out.
		builder.setLength(0);
		return hours > 0 ?
				formatter.format("%d:%02d:%02d", hours, minutes, seconds)
						.toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}
}
