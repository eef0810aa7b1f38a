/*
 * Reads and writes typed settings as GlobalData rows through one GlobalDataSqLiteHelper held by a
 * process-wide instance. Single values go straight to the helper, while edit hands out a
 * SettingsEditor that batches several values and saves them on commit. Each getter returns the
 * stored value only when the row's data type matches the type asked for.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.text.TextUtils;

import com.alnevio.online.database.GlobalDataSqLiteHelper;
import com.alnevio.online.domain.GlobalData;
import com.alnevio.online.constant.DataType;

public class SettingsStore {
    GlobalDataSqLiteHelper helper;

    private static SettingsStore instance;
    private SettingsEditor editor;

    private SettingsStore(Context context) {
        if (helper == null || helper.isClosed()) {
            helper = new GlobalDataSqLiteHelper(context);
        }
    }

    /**
     * The first non-null context builds the instance and its helper, and contexts passed later are
     * ignored. A null context returns null even when an instance already exists.
     */
    public static synchronized SettingsStore getInstance(Context context){
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public boolean putString(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            GlobalData entry = this.newEntry();
            entry.setKey(name);
            entry.setStrValue(value);
            entry.setDataType(DataType.STRING);
            // Success means the helper returned a row id above 0.
            long result = helper.save(entry);
            if (result > 0) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    public String getString(String name, String defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        } else {
            GlobalData entry = helper.getByKey(name);
            // A type mismatch falls back to the default: a name stored with putString and read
            // with getBoolean returns defaultValue.
            return entry != null && entry.getDataType() == DataType.STRING?entry.getStrValue():defaultValue;
        }
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        } else {
            GlobalData entry = helper.getByKey(name);
            return entry != null && entry.getDataType() == DataType.BOOLEAN?entry.isBoolValue():defaultValue;
        }
    }

    public int getInt(String name, int defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        } else {
            GlobalData entry = helper.getByKey(name);
            return entry != null && entry.getDataType() == DataType.INT?entry.getIntValue():defaultValue;
        }
    }

    public long getLong(String name, long defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        } else {
            GlobalData entry = helper.getByKey(name);
            return entry != null && entry.getDataType() == DataType.LONG?entry.getLongValue():defaultValue;
        }
    }

    public boolean remove(String key) {
        return TextUtils.isEmpty(key)?false:helper.deleteByKey(key);
    }

    public boolean contains(String key) {
        return TextUtils.isEmpty(key)?false:helper.exists(key);
    }

    /**
     * Every call returns the same editor with its pending entries cleared, so calling edit again
     * before commit discards what was put earlier.
     */
    public SettingsEditor edit() {
        if(this.editor == null) {
            this.editor = new SettingsEditor(this);
        }

        this.editor.clear();
        return this.editor;
    }

    /**
     * Starts every value field at null, false or -1 and the data type at null, so the caller must
     * set the key, one value and its type.
     */
    final GlobalData newEntry() {
        GlobalData entry = new GlobalData();
        entry.setStrValue(null);
        entry.setBoolValue(false);
        entry.setDateValue(null);
        entry.setIntValue(-1);
        entry.setLongValue(-1L);
        entry.setFloatValue(-1F);
        entry.setDataType(null);
        return entry;
    }

}
