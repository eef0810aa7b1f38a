/*
 * Process-wide singleton that loads images from http URLs, local files or app assets and caches
 * them in memory. Lookups use two tiers: memoryCache, an LruCache whose removed entries SoftCache
 * moves into softCache as soft references, with keys prefixed "gif " for GIF requests. Misses go
 * to a single-thread executor as DownloadTask or LocalLoadTask. Each callback is posted through
 * mainHandler, and a start task is posted before the job is submitted so onStart precedes
 * onSuccess. The synchronous getBitmap and loadResBitmap paths share the same caches, and the
 * selector helpers build on them.
 */
package com.alnevio.online.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.StorageConfig;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * The singleton is created lazily; volatile makes the double-checked locking in getInstance
     * publish a fully constructed object to other threads.
     */
    private static volatile ImageLoader instance;
    /**
     * Read when the instance is built, and again by initCache while it is null. While it is null,
     * initCache returns early and both mainHandler and memoryCache stay null.
     */
    private Context context = SocialCore.getInstance().getContext();
    /**
     * Created by initCache on the context's main looper; the load methods and deliver post every
     * callback task here, so ImageCallback methods run on the main thread.
     */
    private Handler mainHandler;
    /**
     * With a single worker thread, queued downloads and local loads run one at a time in
     * submission order. The load methods replace it with a new executor after shutdown.
     */
    private ExecutorService executor = Executors
            .newSingleThreadExecutor();

    /**
     * First cache tier, a SoftCache sized by initCache. It stays null until a Context is
     * available, and isCached and getCachedImage retry initCache when they find it null.
     */
    public LruCache memoryCache;
    /**
     * Second tier, mapping a cache key to a SoftReference; it is filled only by
     * SoftCache.entryRemoved. The collector may clear a referent at any time, so getCachedImage
     * checks and prunes entries on read.
     */
    Map softCache = new HashMap();

    private ImageLoader() {
        initCache();
    }

    public static ImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) instance = new ImageLoader();
            }
        }
        return instance;
    }

    private void initCache() {
        if (context == null) {
            context = SocialCore.getInstance().getContext();
        }
        if (context == null) {
            return;
        }

        mainHandler = new Handler(context.getMainLooper());
        int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        Log.d("SocialSdk-Online", "memClass:" + memClass);
        // Use a fifth of the memory class (in MB) for this memory cache, at most 32 MB.
        int cacheSize = (int) (0.2f * memClass);
        // For example, a memory class of 128 gives (int)(0.2 * 128) = 25, and 256 gives 51, which
        // is capped to 32. That value times 1024 * 1024 becomes SoftCache's maxSize.
        if (cacheSize > 32) {
            cacheSize = 32;
        }
        Log.d("SocialSdk-Online", "image cache memClass:" + cacheSize);
        memoryCache = new SoftCache(this, cacheSize * 1024 * 1024);
    }

    /**
     * Tests only for the key, either in a snapshot copy of memoryCache (which, unlike get, leaves
     * the LRU order alone) or in softCache. A present key can still give null from getCachedImage
     * if its bitmap was recycled, its GIF stopped or its soft reference cleared, so callers handle
     * null.
     */
    public boolean isCached(String path, boolean gif) {
        if (gif) {
            path = "gif " + path;
        }
        if (null == this.memoryCache) {
            initCache();
        }
        return memoryCache.snapshot().containsKey(path)
                || softCache.containsKey(path);
    }

    public boolean isCached(String path) {
        return isCached(path, false);
    }

    public Object getCached(String path) {
        return getCachedImage(path, false);
    }

    /**
     * Returns a Bitmap only if it is not recycled and a GifDrawable only if it is running; other
     * values in memoryCache are skipped. memoryCache.get also marks the entry as most recently
     * used. Any softCache entry that fails these checks, or whose reference was cleared, is
     * removed so isCached stops reporting it.
     */
    public Object getCachedImage(String path, boolean gif) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        if (null == this.memoryCache) {
            initCache();
        }

        if (gif) {
            path = "gif " + path;
        }

        Object o = memoryCache.get(path);
        if (o != null) {
            if (o instanceof Bitmap) {
                if (!((Bitmap) o).isRecycled()) {
                    return o;
                }
            } else if (o instanceof GifDrawable) {
                if (((GifDrawable) o).isRunning()) {
                    return o;
                }
            }
        }

        if (softCache.containsKey(path)) {
            SoftReference sr = (SoftReference) softCache.get(path);
            o = sr.get();
            if (o != null) {
                if (o instanceof Bitmap) {
                    if (!((Bitmap) o).isRecycled()) {
                        return o;
                    }
                    softCache.remove(path);
                } else if (o instanceof GifDrawable) {
                    if (((GifDrawable) o).isRunning()) {
                        return o;
                    }
                    softCache.remove(path);
                } else {
                    softCache.remove(path);
                }
            } else {
                softCache.remove(path);
            }
        }

        return null;
    }

    /**
     * evictAll runs SoftCache.entryRemoved for each entry, so usable bitmaps and running GIFs move
     * to softCache instead of being dropped. decodeSampled calls this when a decode runs out of
     * memory.
     */
    public synchronized void clearMemory() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * shutdownNow drops queued jobs, so their callbacks never get onSuccess. A later loadLocal or
     * loadImage creates a new executor.
     */
    public synchronized void shutdown() {
        if (!executor.isShutdown() && !executor.isTerminated()) {
            executor.shutdownNow();
        }
    }

    /**
     * Checks run in this order: empty path, cache hit, missing file, then a background load. A
     * cache hit posts the result through deliver without any onStart. Empty and missing paths post
     * a task that calls onStart, then onSuccess(null).
     */
    public void loadLocal(final String path, final ImageCallback callback,
                          final boolean gif) {
        if (StringUtils.isEmpty(path)) {
            mainHandler.post(new EmptyPathTask(this, callback));
            return;
        }

        if (isCached(path, gif)) {
            Object obj = this.getCachedImage(path, gif);
            if (null != obj) {
                deliver(callback, obj);
                return;
            }
        }

        if (!FileUtils.isExistingFile(path)) {
            mainHandler.post(new InvalidPathTask(this, callback));
            return;
        }

        synchronized (executor) {
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newSingleThreadExecutor();
            }
        }
        // This is posted before the job is submitted, and the worker's later deliver goes to the
        // same Handler queue, so onStart runs before onSuccess.
        mainHandler.post(new StartLoadTask(this, callback));

        executor.submit(new LocalLoadTask(this, path, gif, callback));
    }

    /**
     * Posts the result to the main thread. A null callback is ignored, so loads with no callback
     * still fill the cache.
     */
    void deliver(ImageCallback callback, Object result) {
        if (null == callback) {
            return;
        }

        mainHandler.post(new ResultDeliverTask(this, callback, result));
    }

    public void load(String url, ImageCallback callback) {
        this.loadImage(url, callback, false);
    }

    /**
     * Order of checks: empty URL, cache hit, then the choice between a local load and a download.
     * The download path mirrors loadLocal, posting StartDownloadTask before submitting a
     * DownloadTask.
     */
    public void loadImage(final String url, final ImageCallback callback,
                          final boolean gif) {
        if (StringUtils.isEmpty(url)) {
            mainHandler.post(new EmptyUrlTask(this, callback));
            return;
        }

        if (isCached(url, gif)) {
            Object obj = this.getCachedImage(url, gif);
            if (null != obj) {
                deliver(callback, obj);
                return;
            }
        }

        // A string that does not begin with "http", such as an absolute file path, is handed to
        // loadLocal, which repeats the empty and cache checks. "https" URLs begin with "http" and
        // are downloaded.
        if (url.indexOf("http") != 0) {
            loadLocal(url, callback, gif);
            return;
        }

        synchronized (executor) {
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newSingleThreadExecutor();
            }
        }

        mainHandler.post(new StartDownloadTask(this, callback));

        executor.submit(new DownloadTask(this, url, gif, callback));

    }

    /**
     * Stores under the bare path with no "gif " prefix, so non-GIF lookups such as getBitmap and
     * loadResBitmap find it.
     */
    public void cacheBitmap(String path, Bitmap bitmap) {
        if (!TextUtils.isEmpty(path) && null != bitmap) {
            memoryCache.put(path, bitmap);
        }

    }

    /**
     * Synchronous: returns a cached Bitmap if the key holds one; otherwise it decodes the file on
     * the calling thread with decodeSampled and caches a non-null result. Returns null when the
     * file cannot be decoded.
     */
    public Bitmap getBitmap(String path) {
        if (isCached(path)) {
            Object obj = this.getCached(path);
            if (null != obj && obj instanceof Bitmap) {
                return (Bitmap) obj;
            }
        }

        // reload
        Bitmap b = BitmapUtils.decodeSampled(path);
        if (null != b) {
            cacheBitmap(path, b);
        }
        return b;
    }

    /**
     * Synchronous lookup keyed by resPath itself. Resolution order: a file at drawableRoot +
     * resPath, decoded sampled; else an asset at that path; else an asset at drawablePath +
     * resPath. A result of null is logged, not cached, and returned. Paths starting with "http:"
     * are refused with IllegalStateException.
     */
    public Bitmap loadResBitmap(Context context, String resPath) {
        if (isCached(resPath)) {
            Object obj = this.getCached(resPath);
            if (obj instanceof Bitmap) {
                return (Bitmap) obj;
            }
        }

        if (resPath.indexOf("http:") == 0) {
            throw new IllegalStateException("loadResBitmap err: " + resPath
                    + " not is assert file or local file");
        }

        String realPath = StorageConfig.drawableRoot + resPath;
        Bitmap bitmap = null;
        File f = new File(realPath);
        if (f.exists()) {
            bitmap = BitmapUtils.decodeSampled(realPath);
        } else {
            try {
                bitmap = BitmapUtils.decodeStream(context.getAssets().open(
                        realPath));
            } catch (Exception e) {
                // The second asset attempt is skipped when both roots give the same path, since it
                // would repeat the failed open.
                if (!realPath.equals(StorageConfig.drawablePath + resPath)) {
                    try {
                        bitmap = BitmapUtils.decodeStream(context.getAssets()
                                .open(StorageConfig.drawablePath + resPath));
                    } catch (Exception ce) {
                        Log.d("SocialSdk-Online", "资源加载失败:" + realPath);
                    }
                } else {
                    Log.d("SocialSdk-Online", "资源加载失败:" + realPath);
                }
            }
        }

        if (null != bitmap) {
            memoryCache.put(resPath, bitmap);
        }

        return bitmap;
    }

    /**
     * Names containing ".9.png" anywhere are built as nine-patch drawables, which fall back to a
     * plain drawable if the bitmap has no chunk. A null bitmap gives a null drawable either way.
     */
    public Drawable getDrawable(Context c, String name) {
        if (c == null || StringUtils.isEmpty(name)) {
            return null;
        }

        Bitmap bitmap = loadResBitmap(c, name);
        if (name.lastIndexOf(".9.png") != -1) {

            return BitmapUtils.createNinePatchDrawable(c, bitmap);
        } else {
            return BitmapUtils.createDrawable(c, bitmap);
        }
    }

    /**
     * 创建selector checked = press = selected > enabled
     *
     * @param context
     *            上下文
     * @param off
     *            开关关闭状态图片 未选中
     * @param on
     *            开关打开状态图片 选中
     * @return selector 选择器
     */
    public StateListDrawable createSelector(Context context, String off,
                                            String on) {
        // Pressed, selected and checked come before enabled because StateListDrawable takes the
        // first match. The on image is requested three times but is served from memoryCache after
        // the first successful load, and each call yields its own Drawable.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_pressed },
                getDrawable(context, on));
        selector.addState(new int[] { android.R.attr.state_selected },
                getDrawable(context, on));
        selector.addState(new int[] { android.R.attr.state_checked },
                getDrawable(context, on));
        selector.addState(new int[] { android.R.attr.state_enabled },
                getDrawable(context, off));
        return selector;
    }

    public ColorStateList createColorStateList(int normal, int pressed) {
        // colors[i] pairs with states[i], and ColorStateList also takes the first match. The empty
        // state set in the last slot matches any state, so normal is the default unless the view
        // is pressed, selected or checked.
        int[] colors = new int[] { pressed, pressed, pressed, normal };
        int[][] states = new int[4][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_selected };
        states[2] = new int[] { android.R.attr.state_checked };
        states[3] = new int[] {};
        return new ColorStateList(states, colors);
    }
}
