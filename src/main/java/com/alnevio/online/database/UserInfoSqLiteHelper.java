/*
 * Caches user profiles in the t_userinfo table keyed by t_user_id. getUserInfo turns a row back
 * into a UserInfo, and saveUserInfo upserts by first asking hasUserInfo whether a row with that id
 * exists, then updating or inserting, stamping t_data with the inherited date format.
 */
package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

public class UserInfoSqLiteHelper extends  BaseSqLiteHelper{

    public UserInfoSqLiteHelper(Context context) {
        super(context);
    }

    /**
     * Returns null when no row exists or the query fails.
     */
    public UserInfo getUserInfo(long sdkUserId) {
        Cursor cursor = null;
        UserInfo info = null ;
        try {
            cursor = query(
                    "t_userinfo", null, "t_user_id=" + sdkUserId, null, null, null, null);
            if (cursor.moveToFirst()) {
                info = new UserInfo();
                info.setSdkUserId(cursor.getInt(cursor.getColumnIndex("t_user_id")));
                info.setAge(cursor.getInt(cursor.getColumnIndex("t_user_age")));
                info.setSex(cursor.getInt(cursor.getColumnIndex("t_user_sex")));
                info.setHeadUrl(cursor.getString(cursor.getColumnIndex("t_head_url")));
                info.setNickName(cursor.getString(cursor.getColumnIndex("t_user_name")));
                info.setSex(cursor.getInt(cursor.getColumnIndex("t_user_sex")));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return info;
    }
    /**
     * Returns true when the update changed a row or the insert produced a row id; insert reports
     * failure as -1, so failures from either branch land at or below 0.
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        long uid = userInfo.getSdkUserId();
        values.put("t_user_id", uid);
        values.put("t_user_age", userInfo.getAge());
        values.put("t_head_url", userInfo.getHeadUrl());
        values.put("t_user_name", userInfo.getDisplayName().toString());
        values.put("t_user_sex", userInfo.getSex());
        String curTime = null;
        Date date = Calendar.getInstance().getTime();
        if (date != null) {
            // t_data here is text in "yyyy-MM-dd HH:mm:ss" form, unlike the millisecond times in
            // t_message.
            curTime = dateFormat.format(date);
        }
        values.put("t_data", curTime);
        try {
            long result;
            if (hasUserInfo(uid)) {
                String whereClause = "t_user_id = " + uid;
                result = database.update("t_userinfo", values, whereClause, null);
            } else {
                values.put("t_data", curTime);
                result = database.insert("t_userinfo", null, values);
            }
            if (result <= 0L){
                return false;
            }else{
                return true;
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * True only when a row exists and its t_user_id is positive; query errors count as absent, so
     * saveUserInfo then inserts.
     */
    private boolean hasUserInfo(long uid) {
        Cursor cursor = null;
        boolean hasUser = false;
        try {
            cursor = query(
                    "t_userinfo", null,
                    "t_user_id = "
                            + uid, null, null, null, null);
            if (cursor.moveToFirst()) {
                int userId = cursor.getInt(cursor.getColumnIndex("t_user_id"));
                if (userId > 0L) {
                    hasUser = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return hasUser;
    }
}
