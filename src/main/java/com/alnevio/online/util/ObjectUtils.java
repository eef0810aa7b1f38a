/*
 * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise the
 * first object's equals decides.
 */
package com.alnevio.online.util;

/**
 * 对象处理工具类
 *
 */
public class ObjectUtils {

	/**
	 * 判断两个对象是否相等，主要主要对象是否为null的判断
	 * 
	 * @param o1
	 *            要判断的对象一。
	 * @param o2
	 *            要判断的对象二。
	 * @return 如果两个对象相同或两个对象都为null则返回true，有一个为null判断为false。
	 */
	public static boolean equals(Object o1, Object o2) {
		if (o1 == null)
			return o2 == null;
		return o1.equals(o2);
	}
}
