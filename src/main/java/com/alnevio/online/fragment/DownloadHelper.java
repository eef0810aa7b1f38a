/*
 * Links a web page to native downloads. download is exposed to JavaScript and fetches the URL on a
 * new background thread. It writes the stream under the package directory, then moves to the main
 * thread through a Handler to record the goods in the local database and notify chat-event
 * listeners. The constructor must run first: it takes the fragment's activity as context, builds
 * that main-looper Handler, and on API 9 and later wraps the system DownloadManager. All fields
 * are set once there.
 */
package com.alnevio.online.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.Goods;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.DownloadStatusReader;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.HttpUtil;
import com.alnevio.online.util.SettingsStore;

public final class DownloadHelper {
    private BaseFragment fragment;
    private Context context;

    private Handler handler;
    private DownloadStatusReader downloadManagerWrapper;
    private SettingsStore downloadInfo;

    public DownloadHelper(BaseFragment baseFragment) {
        this.fragment = baseFragment;
        context = baseFragment.activity;
        handler = new Handler(context.getMainLooper());
        downloadInfo = SettingsStore.getInstance(context);
        // DownloadManager exists only from API 9, so on older devices downloadManagerWrapper stays
        // null and any reader must check it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManagerWrapper = new DownloadStatusReader(downloadManager);
        }
    }

    /**
     * 商城页面调用：下载商品（goodsType 1 涂鸦，2 表情包 zip）到 packageDir，完成后在主线程入库并通知下载监听者
     */
    @JavascriptInterface
    public void download(final long goodsId, final int goodsType, final String url) {
        new Thread() {
            public void run() {
                // If saving fails, the method returns here, so nothing is stored and no listener
                // is notified.
                if (!FileUtils.saveStream(StorageConfig.packageDir + FileUtils.toSafeFileName(url), HttpUtil.fetchStream(url, 10000))) {
                    return;
                }
                // The database write and the notification run on the main looper, and only after
                // the file is saved.
                handler.post(new Runnable() {
                    public void run() {
                        MessageExtraType type = MessageExtraType.fromValue(goodsType);
                        long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
                        new GoodsSqliteHelper(context).save(new Goods(userId, type, goodsId, url));
                        SocialCore.getInstance().notifyChatEvent(type, goodsId, url);
                    }
                });
            }
        }.start();
    }
}
