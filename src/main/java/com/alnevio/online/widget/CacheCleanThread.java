/*
 * Clears local chat data on a background thread: files under the SDK root folder, stored messages
 * and ConnectManager's in-memory lists, then it refreshes the account data.
 */
package com.alnevio.online.widget;

import android.content.Context;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.FileUtils;

import java.io.File;

class CacheCleanThread extends Thread {
    final MorePopupWindow popup;

    private Context context;

    public CacheCleanThread(MorePopupWindow popupWindow, Context context) {
        super();
        popup = popupWindow;
        this.context = context;
    }

    @Override
    public void run() {
        //删除缓存
        File dir = new File(StorageConfig.sdkRootDir);
        // listFiles gives null when the folder is missing or unreadable, so the file pass is
        // skipped while the database and list cleanup still run.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if ("package".equals(name.trim())) {
                    continue;
                }
                // Names are trimmed and lower-cased first, so an entry named "Notes.TXT " is kept
                // while a folder such as "images" is deleted with all its contents.
                if (!name.trim().toLowerCase().endsWith(".txt")) {
                    FileUtils.deleteRecursively(StorageConfig.sdkRootDir + "/" + name);
                }
            }
        }

        //删除数据库记录
        MessageSqLiteHelper db = new MessageSqLiteHelper(popup.activity);
        db.deleteAllMessages();
        db.close();

        //删除列表缓存
        ConnectManager connectManager = ConnectManager.getInstance();
        if (connectManager != null) {
            connectManager.setFriendMessage(null);
            connectManager.setGroupMessage(null);
            connectManager.setSystemMessage(null);
            connectManager.getFriendMap().clear();
            connectManager.getFriendUnreadMap().clear();
            connectManager.getGroupMap().clear();
            connectManager.getGroupUnreadMap().clear();
        }
        if (popup.accountManager != null) {
            popup.accountManager.refreshAll();
        }

        // Toasts and the progress dialog belong to the UI thread, so the finishing step is posted
        // there once every delete above has returned.
        popup.activity.runOnUiThread(new CleanupDoneRunnable(this, connectManager));
    }
}
