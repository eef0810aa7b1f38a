/*
 * Executor-side job for an http image. It re-checks the loader's cache first. When external
 * storage is mounted, it serves the image from a file cache named after the URL, downloading into
 * that file first if needed; otherwise it decodes straight from the network stream. GIF requests
 * decode to GifDrawable, with a bitmap fallback. Any result goes into the loader's memory cache
 * under the same key scheme ImageLoader reads ("gif " prefix for GIFs), and the result, null
 * included, is handed to deliver for the main thread.
 */
package com.alnevio.online.util;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.storage.StorageConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DownloadTask implements Runnable {

    final String path;
    final boolean gif;
    final ImageCallback callback;
    final ImageLoader loader;

    DownloadTask(ImageLoader loader, String path, boolean gif,
                 ImageCallback callback) {
        this.loader = loader;
        this.path = path;
        this.gif = gif;
        this.callback = callback;

    }

    @Override
    public void run() {
        // The cache is checked again on the worker thread because an earlier queued task for the
        // same URL may have filled it after loadImage checked.
        if (loader.isCached(path, gif)) {
            Object obj = loader.getCachedImage(path, gif);
            if (null != obj) {
                loader.deliver(callback, obj);
                return;
            }
        }

        Object obj = null;

        InputStream is = null;
        boolean externalMounted = AppUtils.isExternalStorageMounted();
        if (externalMounted) {
            // 优先从本地缓存获取
            String localPath = StorageConfig.imageCacheDir
                    + FileUtils.toSafeFileName(path);
            // The cache file name comes from FileUtils.toSafeFileName(path) inside
            // StorageConfig.imageCacheDir, so a URL maps to its own file.
            if (new File(localPath).exists()) {
                if (gif) {
                    try {
                        obj = new GifDrawable(localPath);
                    } catch (Exception e) {
                        // If GifDrawable cannot read the file, a non-GIF memory entry keyed by the
                        // local file path is tried, then a plain bitmap decode, so a GIF request
                        // can still yield a Bitmap.
                        obj = loader.getCached(localPath);
                        if (obj == null) {
                            obj = BitmapDecoder.decodeFile(localPath);
                        }
                    }

                } else {
                    obj = BitmapDecoder.decodeFile(localPath);
                }
                // A cache file that exists but decoded to null is fetched again and saved over,
                // using the same fetch-save-decode steps as a first download.
                if (null == obj) {
                    is = HttpUtil.fetchStream(path, 1500);
                    if (null != is) {
                        if (FileUtils.saveStream(localPath, is)) {
                            if (gif) {
                                try {
                                    obj = new GifDrawable(localPath);
                                } catch (Exception e) {
                                    obj = loader.getCached(localPath);
                                    if (obj == null) {
                                        obj = BitmapDecoder.decodeFile(localPath);
                                    }
                                }
                            } else {
                                obj = BitmapDecoder.decodeFile(localPath);
                            }

                        } else {
                            // If saving fails, a decode of whatever the file holds is still
                            // attempted.
                            obj = BitmapDecoder.decodeFile(localPath);
                        }
                    }

                }
            } else {
                is = HttpUtil.fetchStream(path, 1500);
                if (null != is) {
                    if (FileUtils.saveStream(localPath, is)) {
                        if (gif) {
                            try {
                                obj = new GifDrawable(localPath);
                            } catch (Exception e) {
                                obj = loader.getCached(localPath);
                                if (obj == null) {
                                    obj = BitmapDecoder.decodeFile(localPath);
                                }
                            }
                        } else {
                            obj = BitmapDecoder.decodeFile(localPath);
                        }

                    } else {
                        obj = BitmapDecoder.decodeFile(localPath);
                    }
                }
            }

        }

        // && binds tighter than ||, so this runs when storage is not mounted, or when a stream was
        // fetched but the saved file still decoded to null. It fetches a fresh stream and decodes
        // from it directly, and the finally block closes that stream.
        if (null == obj && null != is || !externalMounted) {
            try {
                is = HttpUtil.fetchStream(path, 1500);
                if (gif) {
                    try {
                        obj = new GifDrawable(is);
                    } catch (IOException e) {
                        obj = loader.getCached(path);

                        if (obj == null) {
                            obj = BitmapUtils.decodeStream(is);
                        }
                    }
                } else {
                    obj = BitmapUtils.decodeStream(is);
                }
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        LogUtils.logDebug(e.toString());
                    }
                }
            }

        }

        // Only non-null results are cached, under "gif " + path for GIF requests and the bare path
        // otherwise, matching ImageLoader.isCached.
        if (null != obj) {
            String k = path;
            if (gif) {
                k = "gif " + path;
            }
            loader.memoryCache.put(k, obj);
        }

        // The result is delivered even when null, so a failed load still reaches onSuccess after
        // the onStart that loadImage posted.
        loader.deliver(callback, obj);
        // 交给主线程或UI线程去处理回调

    }

}
