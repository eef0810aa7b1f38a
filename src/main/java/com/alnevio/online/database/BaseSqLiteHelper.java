/*
 * Shared base for the table helpers: each instance builds its own OnlineDatabaseHelper over
 * "social.db" at schema version 5, opens one writable SQLiteDatabase in the constructor and offers
 * thin query wrappers plus close. Subclasses read and write through the protected database field,
 * so calls belong between construction and close.
 */
package com.alnevio.online.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

class BaseSqLiteHelper {

    protected SimpleDateFormat dateFormat = null ;

    protected OnlineDatabaseHelper dbHelper = null ;

    protected SQLiteDatabase database = null ;

    protected Context context = null ;

    protected boolean closed = false ;

    public BaseSqLiteHelper(Context context){
        this.context = context ;
        // Subclasses use this pattern for text timestamps, as UserInfoSqLiteHelper does for
        // t_data.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dbHelper = new OnlineDatabaseHelper(this.context, "social.db", null, 5);

        try {
            // A failure here is only printed and leaves database null, so the query wrappers and
            // subclass writes then throw.
            database = dbHelper.getWritableDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy){
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit){
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
    /**
     * 是否已关闭
     *
     * @return true 关闭 false 打开
     */
    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // closed becomes true only when both closes finish without throwing, so a failed close can
        // be tried again.
        if (!closed) {
            try {
                if (null != dbHelper) {
                    dbHelper.close();
                }
                if (null != database) {
                    database.close();
                }
                closed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
