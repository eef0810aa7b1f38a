/* Stand-in for the vendored GIF library's drawable: decodes a GIF with android.graphics.Movie and animates while visible. */
package com.alnevio.libs.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class GifDrawable extends Drawable {
	private final Movie movie;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private long startTime = SystemClock.uptimeMillis();
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			invalidateSelf();
		}
	};

	/** 文件不可读或不是 GIF 时抛出 IOException */
	public GifDrawable(String path) throws IOException {
		this(readFile(path));
	}

	/** 流为 null、不可读或不是 GIF 时抛出 IOException；流由调用者关闭 */
	public GifDrawable(InputStream is) throws IOException {
		this(read(is));
	}

	private GifDrawable(byte[] data) throws IOException {
		if (!new String(data, 0, Math.min(6, data.length), "ISO-8859-1").matches("GIF8[79]a")) {
			throw new IOException("not a GIF");
		}
		movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie == null) {
			throw new IOException("GIF cannot be decoded");
		}
	}

	private static byte[] readFile(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return data;
		} finally {
			file.close();
		}
	}

	private static byte[] read(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("no stream");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** 可见期间一直在播放 */
	public boolean isRunning() {
		return isVisible();
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		if (visible && restart) {
			startTime = SystemClock.uptimeMillis();
		}
		if (visible) {
			invalidateSelf();
		} else {
			unscheduleSelf(nextFrame);
		}
		return changed;
	}

	@Override
	public void draw(Canvas canvas) {
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		Rect bounds = getBounds();
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
		movie.draw(canvas, 0, 0, paint);
		canvas.restore();
		if (duration > 0 && isVisible()) {
			scheduleSelf(nextFrame, SystemClock.uptimeMillis() + 20);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
