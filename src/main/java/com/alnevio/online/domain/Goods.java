/*
 * Immutable record of one goods item owned by a user: type, id and address are fixed at
 * construction and only read afterwards, matching the t_goods columns.
 */
package com.alnevio.online.domain;

import com.alnevio.online.constant.MessageExtraType;

/**
 * 货物
 *
 */
public class Goods {
	/**
	 * 用户id
	 */
	private long userId;
	/**
	 * 货物类型
	 */
	private MessageExtraType goodsType;
	/**
	 * 货物id
	 */
	private long goodsId;
	/**
	 * 货物地址
	 */
	private String goodsAddress;

	/**
	 * No argument is checked, so goodsType and goodsAddress may be null and print as "null" in
	 * toString.
	 */
	public Goods(long userId, MessageExtraType goodsType, long goodsId,
			String goodsAddress) {
		this.userId = userId;
		this.goodsType = goodsType;
		this.goodsId = goodsId;
		this.goodsAddress = goodsAddress;
	}

	public long getUserId() {
		return userId;
	}

	public MessageExtraType getGoodsType() {
		return goodsType;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public String getGoodsAddress() {
		return goodsAddress;
	}

	@Override
	public String toString() {
		return "Goods [userId=" + userId + ", goodsType=" + goodsType
				+ ", goodsId=" + goodsId + ", goodsAddress=" + goodsAddress
				+ "]";
	}

}
