/*
 * Process-wide singleton that decodes a bitmap from an open file descriptor with options supplied
 * by the caller.
 */
package com.alnevio.online.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 从文件描述符解码位图
 */
public class BitmapLoader {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final BitmapLoader instance = new BitmapLoader();

	public static BitmapLoader getInstance() {
		return instance;
	}

	/**
	 * OutOfMemoryError is not caught, so the caller can retry with a larger sample size.
	 */
	public Bitmap decode(FileDescriptor fd, BitmapFactory.Options opts) {
		// The padding rectangle is not requested.
		return BitmapFactory.decodeFileDescriptor(fd, null, opts);
	}
}
