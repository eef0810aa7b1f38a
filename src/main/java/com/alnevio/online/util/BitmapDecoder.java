/*
 * Decodes an image file into an ARGB_8888 bitmap, scaled down to fit about twice the app screen's
 * pixel count. decodeFile opens a read-only descriptor. decodeFileDescriptor reads only the bounds
 * first, gets a sample size from calculateInSampleSize and computeSampleSize, then decodes the
 * pixels. After each OutOfMemoryError it retries with a larger sample size. Failures give null
 * instead of an exception.
 */
package com.alnevio.online.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class BitmapDecoder {

	/**
	 * Example: an initial size of 5 doubles 1, 2, 4, 8 and becomes 8. An initial size of 11
	 * becomes (11+7)/8*8 = 16.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		int inSampleSize;
		/* 不大于8时向上取整到2的整数次幂，否则取8的倍数 */
		if (initialSize <= 8) {
			inSampleSize = 1;
			while (inSampleSize < initialSize) {
				inSampleSize <<= 1;
			}
		} else {
			inSampleSize = (initialSize + 7) / 8 * 8;
		}
		return inSampleSize;
	}

	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that brings the pixel count under maxNumOfPixels. For
		// 4000x3000 and a limit of 2,000,000, sqrt(12,000,000/2,000,000) is about 2.45, which
		// ceils to 3. A limit of -1 disables that bound, and a side length of -1 allows factors up
		// to 128.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// 两者没有重叠区间时取较大者
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		}
		if (minSideLength == -1) {
			return lowerBound;
		}
		return upperBound;
	}

	/**
	 * Null is ignored and any Throwable from close is swallowed, so cleanup paths can call this
	 * without checks.
	 */
	public static void closeSilently(ParcelFileDescriptor c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}

	/**
	 * Decode {@link android.graphics.Bitmap} from file.
	 * 
	 * @param filePath
	 * @return {@link android.graphics.Bitmap}
	 */
	public static Bitmap decodeFile(String filePath) {
		Bitmap bitmap = null;
		try {
			// The descriptor is opened before the path checks run. For a null or empty path,
			// openFileDescriptor has already returned null, so there is nothing to close.
			bitmap = decodeFileDescriptor(filePath, openFileDescriptor(filePath));
		} catch (Exception e) {
			Log.e("SocialSdk-Online", "got exception decoding bitmap ", e);
			e.printStackTrace();
		}
		return bitmap;
	}

	private static Bitmap decodeFileDescriptor(String path,
			ParcelFileDescriptor pfd) {

		if (path == null || TextUtils.isEmpty(path))
			return null;

		File f = new File(path);
		// A missing, directory or hidden path closes any descriptor the caller passed in and
		// returns null.
		if (f == null || !f.exists() || f.isDirectory() || f.isHidden()) {
			BitmapDecoder.closeSilently(pfd);
			return null;
		}

		Bitmap b = null;
		try {
			// If no descriptor was passed in, one is opened here. The finally block closes
			// whichever descriptor was used.
			if (pfd == null) {
				pfd = openFileDescriptor(path);
			}
			if (pfd == null) {
				return null;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			FileDescriptor fd = pfd.getFileDescriptor();
			opts.inJustDecodeBounds = true;
			BitmapLoader.getInstance().decode(fd, opts);
			// The bounds-only pass fills outWidth and outHeight without allocating pixels. A value
			// of -1 means the data could not be read as an image.
			if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
				return null;
			}
			// Passing -1 for the side length leaves the pixel limit as the only constraint, so the
			// result comes from lowerBound.
			opts.inSampleSize = calculateInSampleSize(opts, -1,
					AppUtils.getAppScreenWidth()
							* AppUtils.getAppScreenHeight() * 2);
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			while (true) {
				try {
					b = BitmapLoader.getInstance().decode(fd, opts);
					break;
				} catch (OutOfMemoryError oome) {
					ImageLoader.getInstance().clearMemory();
					System.gc();
					// Each OutOfMemoryError clears the image cache, requests garbage collection
					// and raises the sample size by one. The loop gives up with null when the size
					// that just failed is 8.
					if (opts.inSampleSize == 8) {
						b = null;
						break;
					}
					opts.inSampleSize++;
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			BitmapDecoder.closeSilently(pfd);
		}
		return b;
	}

	private static ParcelFileDescriptor openFileDescriptor(String path) {
		if (path == null || TextUtils.isEmpty(path))
			return null;

		try {
			File f = new File(path);
			return ParcelFileDescriptor.open(f,
					ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
