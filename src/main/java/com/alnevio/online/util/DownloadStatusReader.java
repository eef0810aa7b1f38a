/*
 * Reads one integer column of a single DownloadManager entry, here the status column, by querying
 * the download by id. It returns -1 when no row is found.
 */
package com.alnevio.online.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public class DownloadStatusReader {
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private static boolean sFlagA = false;
    private static boolean sFlagB = false;
    private static Method sCachedMethodA = null;
    private static Method sCachedMethodB = null;
    private DownloadManager downloadManager;

    public DownloadStatusReader(DownloadManager dm) {
        this.downloadManager = dm;
    }

    public int getStatus(long downloadId) {
        // The value is compared against DownloadManager status constants such as
        // STATUS_SUCCESSFUL, or is -1 when the id is unknown.
        return queryColumn(downloadId, "status");
    }

    /**
     * Takes the int from the first matching row. The cursor is closed in finally even if reading
     * throws, and -1 stays the result for a null or empty cursor.
     */
    private int queryColumn(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = this.downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
