/*
 * Persists key-addressed values in the t_global_data table, one row holding typed slots for a
 * string, boolean, int, long, float and date plus a data type code. save looks up an existing row
 * id by key and either updates that row or inserts a new one, so callers write by key without
 * knowing the id. getByKey rebuilds a GlobalData from the row with the highest id for a key,
 * exists counts rows, and deleteByKey removes every row with the key. The database handle and the
 * date format that stores dates as text come from BaseSqLiteHelper, and database exceptions are
 * printed and turned into -1, 0, false or null instead of being thrown.
 */
package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.online.constant.DataType;
import com.alnevio.online.domain.GlobalData;
import com.alnevio.online.util.StringUtils;

import java.text.ParseException;
import java.util.Date;

/**
 *
 * 描述:全局数据库Sqlite Helper
 */
public class GlobalDataSqLiteHelper extends BaseSqLiteHelper{
    /**
     * 构造函数
     * @param context 上下文
     */
    public GlobalDataSqLiteHelper(Context context) {
        super(context);
    }

    /**
     * 设置全局数据
     * @param data 全局数据
     * @return id 主键ID，失败返回-1
     */
    public long save(GlobalData data){
        // Returns -1 for a null record, an empty key or a missing data type, the same inputs
        // insertRecord and updateRecord reject.
        long id = -1;
        if(data == null || StringUtils.isEmpty(data.getKey()) || data.getDataType() == null){
            return id;
        }
        // An id above zero means a row with this key exists; the record takes that id so
        // updateRecord can target the row by primary key.
        long globalId = queryIdByKey(data);
        if(globalId > 0){ // 更新数据
            data.setGlobalId(globalId);
            // Only a positive row count reports success; a failed or invalid update leaves id at
            // -1 instead of returning the existing id.
            if(updateRecord(data) > 0){
                id = globalId;
            }
        }else{
            // insertRecord returns the new row id, or -1 when the insert fails or throws.
            id = insertRecord(data);
        }
       return id;

    }

    /**
     * 根据键删除数据
     * @param key 键
     * @return 是否删除成功
     */
    public boolean deleteByKey(String key){
        if(StringUtils.isEmpty(key)){
            return false;
        }
        // id stays -1 if delete throws, so both an exception and no matching rows report false.
        long row = -1;
        try {
            // Deletes every row with this key, not only the first.
            row = database.delete("t_global_data", "key = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row > 0;
    }

    /**
     * 根据键获取数据信息
     * @param key 键
     * @return 数据信息
     */
    public GlobalData getByKey(String key){
        if(StringUtils.isEmpty(key)){
            return null;
        }
        GlobalData data = null;
        String id = "id";
        String table = "t_global_data";
        // Ordering by id descending makes moveToFirst pick the row with the highest id when
        // several share a key.
        String sql = "select * from " + table + " where key=? order by " + id + " desc";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{key});

            // 数据库返回数行
            if(cursor.moveToFirst()){

                long globalId = cursor.getLong(cursor.getColumnIndex(id));
                String returnKey = cursor.getString(cursor.getColumnIndex("key"));
                String strValue = cursor.getString(cursor.getColumnIndex("m_str"));
                // Booleans are read back as integers and only 1 counts as true; insertRecord and
                // updateRecord write them through ContentValues as booleans.
                int isTrue = cursor.getInt(cursor.getColumnIndex("m_boolean"));
                int intValue = cursor.getInt(cursor.getColumnIndex("m_int"));
                String dateTime = cursor.getString(cursor.getColumnIndex("m_date"));
                Date dateValue = null;
                boolean boolValue = isTrue == 1;
                long longValue = cursor.getLong(cursor.getColumnIndex("m_long"));
                float floatValue = cursor.getFloat(cursor.getColumnIndex("m_float"));
                // DataType.fromValue returns null for an unknown code, so the record can come back
                // with a null data type.
                DataType dataType = DataType.fromValue(cursor.getInt(cursor.getColumnIndex("data_type")));
                // A date that fails to parse is printed and left null; the rest of the record is
                // still returned.
                try {
                    if(!StringUtils.isEmpty(dateTime)){
                        dateValue = dateFormat.parse(dateTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 实体化数据
                data = new GlobalData();
                data.setGlobalId(globalId);
                data.setKey(returnKey);
                data.setStrValue(strValue);
                data.setBoolValue(boolValue);
                data.setIntValue(intValue);
                data.setDateValue(dateValue);
                data.setLongValue(longValue);
                data.setFloatValue(floatValue);
                data.setDataType(dataType);
            }
        } catch (Exception e) {
            // Any query error is printed and the method returns null, the same result as when no
            // row matches the key.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
       return data;
    }

    /**
     * 插入记录
     * @param data 全局数据
     * @return globalId id主键
     */
    private long insertRecord(GlobalData data){
        long id = -1;
        if(data == null || StringUtils.isEmpty(data.getKey()) || data.getDataType() == null){
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("key", data.getKey());
        values.put("m_str", data.getStrValue());
        values.put("m_boolean", data.isBoolValue());
        values.put("m_int", data.getIntValue());
        values.put("m_long", data.getLongValue());
        values.put("m_float", data.getFloatValue());
        values.put("data_type", data.getDataType().getValue());
        // Dates are stored as text formatted with the shared dateFormat, which getByKey uses to
        // parse them back; a null date stores SQL NULL.
        String dateValue = null;
        if(data.getDateValue() != null){
            dateValue = dateFormat.format(data.getDateValue());
        }
        values.put("m_date", dateValue);
        try {
            // insert returns -1 on failure, and an exception also leaves id at -1.
            id = database.insert("t_global_data", null, values);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return id;
    }

    /**
     * 更新数据
     * @param data 全局数据
     * @return 更新的行数，数据无效时返回-1
     */
    private int updateRecord(GlobalData data){
        // rows stays 0 if update throws, which save treats the same as no matching row; -1 is kept
        // for invalid input.
        int rows = 0;
        // Requires a positive globalId, which save sets from queryIdByKey before calling.
        if(data == null || StringUtils.isEmpty(data.getKey()) || data.getGlobalId() <= 0 || data.getDataType() == null){
            return -1;
        }
        ContentValues values = new ContentValues();
        // Every column, key included, is rewritten, so an update fully replaces the values of the
        // row.
        values.put("key", data.getKey());
        values.put("m_str", data.getStrValue());
        values.put("m_boolean", data.isBoolValue());
        values.put("m_int", data.getIntValue());
        values.put("m_long", data.getLongValue());
        values.put("m_float", data.getFloatValue());
        values.put("data_type", data.getDataType().getValue());
        String dateValue = null;
        if(data.getDateValue() != null){
            dateValue = dateFormat.format(data.getDateValue());
        }
        values.put("m_date", dateValue);

        try {
            String whereClause = "id" + "= ? ";
            rows = database.update("t_global_data", values, whereClause, new String[]{String.valueOf(data.getGlobalId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 判断数据是否已经存在
     * @param key 键
     * @return true存在 false不存在
     */
    public boolean exists(String key){
        if(StringUtils.isEmpty(key)){
            return false;
        }
        String sql = "select count(*) from " + "t_global_data" + " where key=?";

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{key});
            // count(*) yields one row, so column 0 holds the count; any error ends in the catch
            // and makes exists return false.
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 根据键查询主键ID
     * @param data 全局数据
     * @return id，不存在返回-1
     */
    private long queryIdByKey(GlobalData data){
        long id = -1;
        if(data == null || StringUtils.isEmpty(data.getKey())){
            return id;
        }
        // If several rows share a key, the id of the first row returned is used; unlike getByKey,
        // no order is requested.
        String sql = "select * from " + "t_global_data" + " where key=?";

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{data.getKey()});
            if(cursor.moveToFirst()){
                id = cursor.getLong(cursor.getColumnIndex("id"));
                // A non-positive id is set to -1 so the globalId > 0 check in save sends the
                // record to insertRecord.
                if(id <= 0){
                    id = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }
}
