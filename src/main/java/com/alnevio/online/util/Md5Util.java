/*
 * Computes MD5 digests of strings in two forms: Base64 text of the 16-byte digest, or its
 * 32-character lowercase hex form. Each call gets its own MessageDigest from
 * MessageDigest.getInstance instead of using shared state.
 */
package com.alnevio.online.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import junit.framework.Test;

import org.apache.commons.codec.binary.Base64;

/**
 * 处理MD5操作的工具类，提供获取BASE64编码的MD5以及HEX格式的MD5两种格式
 *
 */
public final class Md5Util {
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	protected static MessageDigest messagedigest = null;
	static {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.err.println(Test.class.getName()
					+ "初始化失败，MessageDigest不支持MD5Util.");
			e.printStackTrace();
		}
	}

	/**
	 * 获取MD5的Base64。
	 * 
	 * @param text
	 *            要加密的内容。
	 * @return 返回MD5经过此64编码过的字符串。
	 */
	public static String md5Base64(String text) {
		// A null input gives an empty string. If hashing or encoding fails, the exception is
		// logged and the input text itself is returned.
		if (text == null)
			return "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte result[] = md.digest(text.getBytes("utf-8"));
			byte encoded[] = Base64.encodeBase64(result);
			return new String(encoded, "utf-8");
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
		return text;
	}

	/**
	 * 获取MD5HEX形式的字符串。
	 * 
	 * @param text
	 *            要加密的内容。
	 * @return 返回MD5经过HEX格式编码过的字符串。
	 */
	public static String md5Hex(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Bytes come from the platform default charset, while md5Base64 uses UTF-8. Non-ASCII
			// text can therefore hash differently in the two methods. A null text throws inside
			// the try, is logged, and null is returned.
			md.update(text.getBytes());
			byte digest[] = md.digest();
			int i;
			StringBuilder sb = new StringBuilder("");
			for (byte value : digest) {
				i = value;
				// Example: byte -1 becomes 255 and is written as ff. Byte 10 is padded to 0a, so
				// every byte takes exactly two hex digits.
				if (i < 0)
					i += 256;
				if (i < 16)
					sb.append("0");
				sb.append(Integer.toHexString(i));
			}
			return sb.toString();
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
		return text;
	}
}
