package com.alnevio.online.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.alnevio.online.util.DownloadStatusReader;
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
        if (Build.VERSION.SDK_INT >= 9) {
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManagerWrapper = new DownloadStatusReader(downloadManager);
        }
    }
}
