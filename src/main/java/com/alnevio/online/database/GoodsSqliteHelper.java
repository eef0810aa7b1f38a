/*
 * Stores goods records in the t_goods table, scoped to the SDK user id that SocialCore currently
 * reports. save checks exists and either updates the matching row or inserts a new one; listByType
 * reads every row of one type for that user back into Goods objects. Errors are logged with
 * LogUtils and reported as false, an empty list or a silent return.
 */
package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.domain.Goods;
import com.alnevio.online.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述:商品数据库Helper
 */
public class GoodsSqliteHelper extends BaseSqLiteHelper{

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public GoodsSqliteHelper(Context context) {
		super(context);
	}

	/**
	 * 保存商品数据
	 * @param goods 商品数据
	 */
	public synchronized void save(Goods goods){
		if (goods == null){
			return;
		}

		try {
			// If reading the current user id throws, nothing is written and the exception is only
			// logged.
			long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
			ContentValues values = new ContentValues();
			// A row for this user and goods id is updated in place instead of adding a second row,
			// and save returns without inserting.
			if (exists(goods)){
				update(goods);
				return;
			}
			values.put("t_goods_id", goods.getGoodsId());
			values.put("t_user_id", userId);
			values.put("t_goods_type", goods.getGoodsType().getValue());
			values.put("t_goods_address", goods.getGoodsAddress());
			database.insert("t_goods", null, values);
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}

	/**
	 * 是否存在商品数据
	 * @param goods 商品数据
	 * @return true存在，false不存在
	 */
	public boolean exists(Goods goods){
		Cursor cursor = null;
		try {
			// A null goods throws inside the try when its id is read, so exists returns false
			// instead of throwing.
			cursor = query("t_goods", null, "t_user_id = ? and t_goods_id = ?", new String[]{SocialCore.getInstance().getSdkUser().getSdkUserId() +"", goods.getGoodsId() + ""}, null, null, null);
			if(cursor.getCount() <= 0){
				return false;
			}
			return true;
		} catch (Exception e) {

			LogUtils.logException(e);
		}finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 更新商品数据
	 * @param goods 商品数据
	 * @return true成功，false失败
	 */
	public boolean update(Goods goods){
		try {
			long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
			ContentValues values = new ContentValues();
			values.put("t_goods_id", goods.getGoodsId());
			values.put("t_user_id", userId);
			values.put("t_goods_type", goods.getGoodsType().getValue());
			values.put("t_goods_address", goods.getGoodsAddress());
			// Rows are matched by and written with the current SDK user id and the goods id.
			long count = database.update("t_goods", values, "t_user_id = ? and t_goods_id = ?", new String[]{userId + "", goods.getGoodsId() + ""});
			// Zero matched rows means no record for this user and goods id, reported as false.
			if (count <= 0){
				return false;
			}
			return true;
		} catch (Exception e){

			LogUtils.logException(e);
		}
		return false;
	}

	/**
	 * 根据商品类型获取商品数据
	 * @param goodsType 商品类型
	 * @return 商品列表
	 */
	public List listByType(int goodsType){
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
			// Both values are numeric and are joined into the selection text directly, so no
			// selection arguments are passed.
			String selection = "t_user_id=" + userId +" and " +"t_goods_type" + "=" + goodsType;
			cursor = query("t_goods", new String[]{"t_goods_id", "t_user_id", "t_goods_type", "t_goods_address"}, selection, null, null, null, null);
			while (cursor.moveToNext()){
				long tUserId = cursor.getLong(cursor.getColumnIndex("t_user_id"));
				long tGoodsId = cursor.getLong(cursor.getColumnIndex("t_goods_id"));
				int tGoodsType = cursor.getInt(cursor.getColumnIndex("t_goods_type"));
				String tGoodsAddress = cursor.getString(cursor.getColumnIndex("t_goods_address"));
				// 解析成内存数据
				MessageExtraType extraType = MessageExtraType.fromValue(tGoodsType);
				Goods goods = new Goods(tUserId, extraType, tGoodsId, tGoodsAddress);
				result.add(goods);
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Returns an empty list, never null, when no rows match or the query fails; rows read
		// before an error are kept.
		return result;
	}

}
