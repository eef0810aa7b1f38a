/*
 * Static helpers that turn bitmaps into drawables and selectors, decode image files at a reduced
 * sample size, and shrink images to a JPEG byte budget. The decoding methods first read only the
 * bounds with inJustDecodeBounds, choose an inSampleSize, and then decode for real. The
 * size-limited methods then re-encode as JPEG at falling quality until the output fits. When
 * decodeSampled runs out of memory, it clears the shared ImageLoader's memory cache before
 * retrying at a coarser sample size. The loader in turn uses decodeSampled and decodeStream for
 * its own synchronous loads.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * StateListDrawable uses the first entry whose states match, so pressed and selected are added
     * before enabled. An enabled view that is neither pressed nor selected shows normalColor, and
     * a view matching none of the three states gets no drawable.
     */
    public static StateListDrawable createColorSelector(int normalColor,
                                                        int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed },
                new ColorDrawable(pressedColor));
        selector.addState(new int[] { android.R.attr.state_selected },
                new ColorDrawable(pressedColor));
        selector.addState(new int[] { android.R.attr.state_enabled },
                new ColorDrawable(normalColor));
        return selector;
    }

    /**
     * A null bitmap gives null instead of a wrapper; the drawable is built without a Resources
     * object.
     */
    public static Drawable toDrawable(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        return new BitmapDrawable(bmp);
    }

    // 按新的宽高缩放图片
    public static Bitmap scaleBitmap(Bitmap bm, int newW, int newH) {
        // 获得图片的宽高
        int w = bm.getWidth();
        int h = bm.getHeight();
        // 计算缩放比例
        float sw = (float) newW / w;
        // The two ratios are independent, so the aspect ratio is not kept: a 200x100 bitmap scaled
        // to 100x100 gets sw = 0.5 and sh = 1.0. The float cast avoids integer division, which
        // would give 0 for any shrink.
        float sh = (float) newH / h;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Scaling goes through a Matrix so that Bitmap.createBitmap can resample the whole source
        // rectangle in one call, with filtering on (the true argument), returning a new bitmap.
        matrix.postScale(sw, sh);

        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
    }

    /**
     * Wraps the bitmap and sets its target density from the display's densityDpi, then sets bounds
     * to the intrinsic size so callers need not call setBounds. A null bitmap returns null; the
     * Context is used only to reach the WindowManager.
     */
    public static Drawable createDrawable(Context c, Bitmap bitmap) {
        if (null == bitmap)
            return null;
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        int density = 0;
        if (density == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(displayMetrics);

            density = displayMetrics.densityDpi;
        }

        // The density is scaled by density/240 before use: 480 dpi gives 480 * (480 / 240) = 960,
        // 240 dpi stays 240, and 160 dpi gives (int)(160 * 0.666…) = 106.
        density = (int) (density * ((density * 1f) / 240));
        // This must run before setBounds, because the intrinsic width and height read next depend
        // on the target density.
        drawable.setTargetDensity(density);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 图片解码阶段就进行了采样
     */
    public static Bitmap decodeSampled(String file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // This bounds-only pass fills outWidth and outHeight without allocating pixels; its
        // returned bitmap is null and ignored. calculateInSampleSize then gets those bounds, plus
        // twice the app screen's pixel count, e.g. 1080 x 1920 x 2 = 4,147,200.
        BitmapFactory.decodeFile(file, options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, -1,
                AppUtils.getAppScreenWidth() * AppUtils.getAppScreenHeight() * 2);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same options object is reused for the real decode so the computed inSampleSize
        // applies; pixels come out as 32-bit ARGB with dithering off.
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap fixBitmap = null;

        // Each OutOfMemoryError empties the loader's memory cache, requests a GC and retries one
        // sample size coarser, e.g. 2, then 3, then 4. Once an attempt at sample size 8 fails, the
        // loop exits and null is returned. An undecodable or missing file makes decodeFile return
        // null without throwing, which ends the loop at once.
        while (true) {
            try {
                fixBitmap = BitmapFactory.decodeFile(file, options);
                break;
            } catch (OutOfMemoryError oom) {
                // evictAll in clearMemory hands usable entries to the loader's soft-reference map,
                // so they stay reachable only softly and the collector can free them.
                ImageLoader.getInstance().clearMemory();
                System.gc();
                if (options.inSampleSize != 8) { // 将options.inSampleSize加1
                    options.inSampleSize++;
                } else {
                    break;
                }
            }
        }
        return fixBitmap;

    }

    /**
     * This is a thin wrapper: it returns null when the stream cannot be decoded and leaves closing
     * the stream to the caller.
     */
    public static Bitmap decodeStream(InputStream is) {

        return BitmapFactory.decodeStream(is);

    }

    /**
     * Bitmaps without a valid nine-patch chunk go through createDrawable instead, so any bitmap
     * may be passed. For a real nine-patch, the chunk is parsed here to get the padding rectangle
     * that the NinePatchDrawable constructor takes, alongside the raw chunk bytes.
     */
    public static Drawable createNinePatchDrawable(Context c, Bitmap bitmap) {

        if (null == bitmap)
            return null;
        byte[] chunk = bitmap.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunk)) {

            return createDrawable(c, bitmap);
        }
        Rect rect = new Rect();
        NinePatchChunk ninePatchChunk = NinePatchChunk.parse(chunk);

        NinePatchDrawable drawable = new NinePatchDrawable(bitmap,
                bitmap.getNinePatchChunk(), ninePatchChunk.padding, null);
        drawable.getPadding(rect);
        int density = 0;
        if (density == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(displayMetrics);

            density = displayMetrics.densityDpi;
        }

        // This is the same density adjustment as in createDrawable; for example, 320 dpi becomes
        // (int)(320 * 1.333…) = 426. Unlike createDrawable, no bounds are set here.
        density = (int) (density * ((density * 1f) / 240));
        drawable.setTargetDensity(density);
        return drawable;

    }

    /**
     * Returns a new bitmap decoded from JPEG bytes within limit kilobytes, or null for a null
     * source; src itself is left as it is. Each pass checks the size of the previous encoding,
     * then encodes at the current quality and lowers it by 10. For example, with a 250 KB first
     * encoding and limit 100, passes run at 100, 90, 80 and so on until an output is at most 100
     * KB.
     */
    public static Bitmap compressToLimit(Bitmap src, int limit) {
        if (null == src)
            return null;
        ByteArrayOutputStream baos;
        baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // limit * 1024L multiplies in long, so a large kilobyte limit cannot overflow int.
        while (baos.toByteArray().length > (limit * 1024L)) { // 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

    }

    /**
     * This is a two-step shrink: first a sample size from the longer side against its bound, then
     * JPEG quality reduction via compressToLimit. A 4000x3000 file with maxWidth 1280 gives be =
     * (int)(4000 / 1280.0) = 3. A 3000x4000 file with maxHeight 720 gives (int)(4000 / 720.0) = 5.
     * Only the longer side is compared with its bound.
     */
    public static Bitmap decodeScaled(String filePath, int maxWidth,
                                      int maxHeight, int limit) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // If the file cannot be read, the sizes are not positive, so neither branch below fires
        // and be stays 1. The full decode then returns null, which compressToLimit passes through.
        BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = maxHeight;
        float ww = maxWidth;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // A non-positive bound can make be zero or negative; for example, maxWidth -100 with a 400
        // px width gives -4. The sample size is clamped to at least 1 here.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap src = BitmapFactory.decodeFile(filePath, newOpts);
        return BitmapUtils.compressToLimit(src, limit);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * Decodes via decodeSampled, then re-encodes as JPEG with the same falling-quality loop as
     * compressToLimit but with a fixed 300 KB cap, and writes the bytes to targetPath. Because the
     * method is synchronized on the BitmapUtils class, concurrent calls run one at a time. The
     * finally block recycles the decoded bitmap and closes the buffer whether or not the write
     * succeeds.
     */
    public synchronized static void compressAndSave(String sourcePath,
                                                    String targetPath) {
        Bitmap bitmap = decodeSampled(sourcePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            final long limit = 300 * 1024;
            while (baos.toByteArray().length > limit) { // 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
            }
            FileUtils.saveStream(
                    targetPath,
                    new ByteArrayInputStream(baos.toByteArray()));
        } finally {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                baos.close();
            } catch (Exception e) {
                LogUtils.logDebug(e.toString());
            }

        }
    }

    /**
     * Uses the same sample-size choice as decodeScaled, but returns the final JPEG bytes rather
     * than a decoded bitmap. It returns null when the file cannot be decoded.
     */
    public static byte[] compressToBytes(String filePath, int maxWidth,
                                         int maxHeight, int limit) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = maxHeight;
        float ww = maxWidth;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap src = BitmapFactory.decodeFile(filePath, newOpts);
        // 压缩好比例大小后再进行质量压缩
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream baos;

        baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The limit is computed in bytes as a long; for example, limit 200 gives 204,800.
        long minlimit = limit * 1024L;
        while (baos.toByteArray().length > minlimit) { // 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        // toByteArray copies the buffer's current contents, which is the last encoding, the one
        // whose length the loop condition last checked.
        return baos.toByteArray();
    }
}
