/*
 * Collects settings in memory, one GlobalData entry per name, and writes them through the store's
 * database helper only when commit runs. Entries are built with SettingsStore.newEntry, so unused
 * value fields keep its defaults.
 */
package com.alnevio.online.util;

import android.text.TextUtils;

import com.alnevio.online.database.GlobalDataSqLiteHelper;
import com.alnevio.online.domain.GlobalData;
import com.alnevio.online.constant.DataType;

import java.util.HashMap;
import java.util.Iterator;

public class SettingsEditor {
    final SettingsStore store;
    /**
     * Keyed by setting name, so a second put for the same name replaces the first one before
     * commit.
     */
    private HashMap pending;

    public SettingsEditor(SettingsStore store) {
        this.store = store;
        if (this.pending == null) {
            this.pending = new HashMap();
        } else {
            this.pending.clear();
        }

    }

    /**
     * An empty name or empty value is ignored silently, so this editor cannot set a string setting
     * to empty.
     */
    public SettingsEditor putString(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return this;
        } else if (TextUtils.isEmpty(value)) {
            return this;
        } else {
            GlobalData entry = this.store.newEntry();
            entry.setKey(name);
            entry.setStrValue(value);
            entry.setDataType(DataType.STRING);
            this.pending.put(name, entry);
            return this;
        }
    }

    public SettingsEditor putBoolean(String name, boolean value) {
        if (TextUtils.isEmpty(name)) {
            return this;
        } else {
            GlobalData entry = this.store.newEntry();
            entry.setKey(name);
            entry.setBoolValue(value);
            entry.setDataType(DataType.BOOLEAN);
            this.pending.put(name, entry);
            return this;
        }
    }

    public SettingsEditor putLong(String name, long value) {
        if (TextUtils.isEmpty(name)) {
            return this;
        } else {
            GlobalData entry = this.store.newEntry();
            entry.setKey(name);
            entry.setLongValue(value);
            entry.setDataType(DataType.LONG);
            this.pending.put(name, entry);
            return this;
        }
    }

    // Returns the outcome of the last entry saved.
    public boolean commit() {
        // With nothing pending the result is false. HashMap gives no fixed order, so which entry
        // counts as the last is not defined.
        boolean result = false;
        GlobalDataSqLiteHelper persistence = store.helper;
        Iterator iterator = this.pending.values().iterator();
        while (iterator.hasNext()) {
            GlobalData entry = (GlobalData)iterator.next();
            if (entry != null) {
                long rowId = persistence.save(entry);

                result = rowId > 0;
            }
        }
        // Pending entries are dropped even when a save returned a row id of 0 or less.
        this.pending.clear();

        return result;
    }

    public void clear() {
        if (this.pending != null) {
            this.pending.clear();
        }
    }

}
