package com.alnevio.online.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alnevio.online.domain.Province;
import com.alnevio.online.util.LogUtils;

import java.util.ArrayList;

/**
 * 省市数据。名称与百度定位给出的一致(带"省"/"市"等后缀)。
 */
public class CitySqLiteHelper extends BaseSqLiteHelper {

	/** 每项: 省份,城市1,城市2... */
	private static final String[] AREAS = {
			"北京市,北京市", "天津市,天津市", "上海市,上海市", "重庆市,重庆市",
			"河北省,石家庄市,唐山市,保定市", "山西省,太原市,大同市", "内蒙古自治区,呼和浩特市,包头市",
			"辽宁省,沈阳市,大连市", "吉林省,长春市,吉林市", "黑龙江省,哈尔滨市,大庆市",
			"江苏省,南京市,苏州市,无锡市", "浙江省,杭州市,宁波市,温州市", "安徽省,合肥市,芜湖市",
			"福建省,福州市,厦门市", "江西省,南昌市,赣州市", "山东省,济南市,青岛市,烟台市",
			"河南省,郑州市,洛阳市", "湖北省,武汉市,宜昌市", "湖南省,长沙市,株洲市",
			"广东省,广州市,深圳市,珠海市,东莞市", "广西壮族自治区,南宁市,桂林市", "海南省,海口市,三亚市",
			"四川省,成都市,绵阳市", "贵州省,贵阳市,遵义市", "云南省,昆明市,曲靖市", "西藏自治区,拉萨市",
			"陕西省,西安市,宝鸡市", "甘肃省,兰州市,天水市", "青海省,西宁市", "宁夏回族自治区,银川市",
			"新疆维吾尔自治区,乌鲁木齐市,克拉玛依市" };

	public CitySqLiteHelper(Context context) {
		super(context);
	}

	/**
	 * Fills t_province and t_city. onUpgrade runs this again, so filled tables are left alone.
	 */
	public static void loadAreaData(SQLiteDatabase db) {
		if (DatabaseUtils.queryNumEntries(db, "t_province") > 0)
			return;
		for (int i = 0; i < AREAS.length; i++) {
			String[] names = AREAS[i].split(",");
			String provinceId = String.valueOf(i + 1);
			db.execSQL("insert into t_province(t_province_id,t_province_name) values(?,?)",
					new Object[] { provinceId, names[0] });
			for (int j = 1; j < names.length; j++) {
				db.execSQL("insert into t_city(t_city_id,t_city_name,t_province_id) values(?,?,?)",
						new Object[] { String.valueOf((i + 1) * 100 + j), names[j], provinceId });
			}
		}
	}

	/**
	 * @return 全部省份(Province)，按插入顺序
	 */
	public ArrayList getProvinces() {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = query("t_province", new String[] { "t_province_id", "t_province_name" }, null, null, null, null, "t_id");
			while (cursor.moveToNext()) {
				list.add(new Province(cursor.getString(0), cursor.getString(1)));
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * @return 该省份的城市名称(String)
	 */
	public ArrayList getCities(String provinceId) {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = query("t_city", new String[] { "t_city_name" }, "t_province_id=?", new String[] { provinceId }, null, null, "t_id");
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
}
