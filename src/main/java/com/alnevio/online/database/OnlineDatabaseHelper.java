/*
 * Creates and upgrades the app's SQLite schema through the SQLiteOpenHelper callbacks. onCreate
 * builds the global key/value table, the three region tables (then filled by
 * CitySqLiteHelper.loadAreaData), and the message, user-info and goods tables. onUpgrade drops
 * some tables for stored versions below 5 and then reruns onCreate. Every CREATE uses IF NOT
 * EXISTS, so tables that were not dropped keep their rows.
 */
package com.alnevio.online.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 创建数据
 *
 */
public class OnlineDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Passes name, factory and version straight to SQLiteOpenHelper, which compares this version
	 * with the stored one to decide whether onUpgrade runs.
	 */
	public OnlineDatabaseHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("SocialSdk-Online", "开始创建数据库 -- ");
		/**
		 * 全局数据
		 */
		String GLOBAL_DATA_TABLE = "CREATE TABLE IF NOT EXISTS t_global_data("
				+ "id integer primary key autoincrement," + "key varchar,"
				+ "m_str varchar,"
				+ "m_boolean integer(1),m_date datetime,"
				+ "m_int integer,m_long int8, "
				+ "m_float float," + "data_type integer" + ")";

		// Each row holds a key, one column per value type and data_type, matching the typed fields
		// of GlobalData.
		db.execSQL(GLOBAL_DATA_TABLE);

		String CREATE_T_AREA = "create table IF NOT EXISTS t_area ("
				+ "t_id INTEGER PRIMARY KEY NOT NULL, "
				+ "t_area_id varchar(50) not NULL, "
				+ " t_area_name varchar(60) not NULL, "
				+ "t_city_id varchar(6) not NULL)";
		String CREATE_T_CITY = "create table IF NOT EXISTS t_city ("
				+ "t_id INTEGER PRIMARY KEY NOT NULL, "
				+ "t_city_id varchar(50) not NULL, "
				+ "t_city_name varchar(60) not NULL, "
				+ "t_province_id varchar(6) not NULL)";
		String CREATE_T_PROVINCE = "create table IF NOT EXISTS t_province ("
				+ "t_id INTEGER PRIMARY KEY NOT NULL, "
				+ "t_province_id varchar(50) not NULL, "
				+ "t_province_name varchar(60) not NULL)";

		//加载行政区域数据
		try {
			// The region tables are created inside the try, so a failure here or while loading
			// area data is only printed and the tables below are still created.
			db.execSQL(CREATE_T_AREA);
			db.execSQL(CREATE_T_CITY);
			db.execSQL(CREATE_T_PROVINCE);

			// Loading runs only after all three region tables exist because it writes into them.
			// It also runs on every upgrade, since onUpgrade calls onCreate.
			CitySqLiteHelper.loadAreaData(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * 消息表
		 */
		String CREATE_T_MESSAGE = "CREATE TABLE IF NOT EXISTS t_message("
				+ "t_msg_id int8 primary key,"//消息id
				+ "t_type int,"
				+ "t_content_type int,"
				+ "t_content varchar,"
				+ "t_isread integer(1),"//是否已读
				+ "t_title varchar,"
				+ "t_status integer(1)," // 消息状态
				+ "t_user_id int8," //当前用户id
				+ "t_from_user_id int8," //from用户
				+ "t_to_user_id int8," //to用户
				+ "t_group_id int8,"//群组id
				+ "t_data datetime,"//消息时间
				+ "t_reserved varchar,"
				+ "t_is_single_read integer(1),"
				+ "t_is_reply integer(1),"
				+ "t_reserved_int integer(1)" + ")";
		// t_msg_id is the primary key, so two rows cannot share a message id.
		db.execSQL(CREATE_T_MESSAGE);

		String CREATE_T_USERINFO = "CREATE TABLE IF NOT EXISTS t_userinfo("
				+ "t_user_id varchar,"
				+ "t_user_name varchar,"
				+ "t_head_url varchar,"
				+ "t_user_age integer(2),"
				+ "t_user_sex integer(1),"
				+ "t_data datetime" + ")";
		// t_userinfo has no primary key, so nothing here keeps t_user_id unique.
		db.execSQL(CREATE_T_USERINFO);

		String CREATE_T_GOODS = "CREATE TABLE IF NOT EXISTS t_goods("
				+ "t_goods_id int8,"
				+ "t_user_id int8,"
				+ "t_goods_type int,"
				+ "t_goods_address varchar"
				+ ")";
		db.execSQL(CREATE_T_GOODS);
		Log.d("SocialSdk-Online", "创建数据库结束 -- ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any stored version below 5 drops both t_nice and t_message. For example, 4 to 6 drops
		// them and onCreate rebuilds t_message empty, while from 5 onward nothing is dropped.
		if (oldVersion < 5) {
			String sql = "DROP TABLE IF EXISTS t_nice";
			db.execSQL(sql);
		}
		if (oldVersion < 5) {
			String sql = "DROP TABLE IF EXISTS t_message";
			db.execSQL(sql);
		}
		// Rebuilds whatever was dropped and leaves existing tables untouched thanks to IF NOT
		// EXISTS.
		onCreate(db);
	}


}
