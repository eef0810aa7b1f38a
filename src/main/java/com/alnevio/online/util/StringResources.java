/*
 * Creates a single shared Properties table on first use, loads it from an assets file, and looks
 * strings up by key. Every locale currently resolves to StorageConfig.stringsZhPath. A failed load
 * or a close() sets needsReload, so the next getString loads the file again into the same table.
 */
package com.alnevio.online.util;

import java.io.InputStream;
import java.util.Properties;

import com.alnevio.online.constant.Language;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.StorageConfig;

/**
 * 字符串资源文件的加载以及获取字符串资源类
 *
 */
public class StringResources {

	private boolean needsReload;
	private Properties properties;
	private InputStream stream;
	private static StringResources instance = null;

	/**
	 * 字符串资源实例的构造函数
	 */
	private StringResources() {
		needsReload = false;
		properties = new Properties();
		loadProperties();
	}

	/**
	 * 根据本地的语言环境获取对应的字符串资源文件
	 */
	private void loadProperties() {
		Language type = AppUtils.resolveLocaleType(Language.ZH);
		try {
			switch (type) {
			case EN:
			case TW:
			case ZH:
			default:
				stream = SocialCore.getInstance().getContext().getAssets()
						.open(StorageConfig.stringsZhPath);
				break;
			}
			properties.load(stream);
		} catch (Exception e) {
			LogUtils.logDebug(e.getMessage());
			needsReload = true;
		}
	}

	/**
	 * 获取字符串资源，如果指定key不存在则使用默认值
	 * 
	 * @param key
	 *            要获取资源的键。
	 * @param defaultValue
	 *            未能获取到键值的默认值。
	 * @return 返回指定的字符串资源。
	 */
	public String getString(String key, String defaultValue) {
		if (needsReload) {
			loadProperties();
		}
		String value = "";
		try {
			// Properties.load reads the stream as ISO-8859-1. Re-encoding each value with that
			// charset and decoding the bytes as UTF-8 recovers text stored as raw UTF-8 in the
			// file. If this throws, an empty string is returned instead of defaultValue.
			value = new String(properties.getProperty(key, defaultValue)
					.getBytes("ISO-8859-1"), "utf-8");
		} catch (Exception e) {
			LogUtils.logDebug(e.getMessage());
		}
		return value;
	}

	/**
	 * Builds the shared instance on first use and passes an empty default, so a missing key yields
	 * an empty string.
	 */
	public static String getString(String key) {
		if (instance == null) {
			instance = new StringResources();
		}
		return instance.getString(key, "");
	}

	/**
	 * Closes the stream but keeps the instance, so a later getString reloads the properties.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.close();
		}
	}

	public void close() {
		if (stream != null)
			try {
				stream.close();
			} catch (Exception e) {
			}
		needsReload = true;
	}

}
