/*
 * Mutable holder for one typed global setting: a key, one field per value type, a DataType tag and
 * an id, matching the columns of t_global_data. The setters are independent, so nothing here ties
 * the tag to the field that holds the value. Callers must set dataType and the matching value
 * together, and readers must pick the getter that dataType names.
 */
package com.alnevio.online.domain;

import com.alnevio.online.constant.DataType;

import java.util.Date;

public final class GlobalData {

	/**
	 * Starts at 0 until setGlobalId is called, and is the only field open to subclasses and the
	 * package.
	 */
	protected long globalId;
	private String key;
	private String strValue;
	private boolean boolValue;
	private int intValue;
	/**
	 * dateValue stays null until set, unlike the primitive fields, which default to 0 or false.
	 */
	private Date dateValue;
	private long longValue;
	private float floatValue;

	/**
	 * 数据类型
	 */
	private DataType dataType;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public boolean isBoolValue() {
		return boolValue;
	}

	public void setBoolValue(boolean boolValue) {
		this.boolValue = boolValue;
	}

	public int getIntValue() {
		return intValue;
	}

	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	public long getLongValue() {
		return longValue;
	}

	public void setLongValue(long longValue) {
		this.longValue = longValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public void setFloatValue(float floatValue) {
		this.floatValue = floatValue;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public long getGlobalId() {
		return globalId;
	}

	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}

	@Override
	public String toString() {
		// Labels fields with the table-style m* names rather than the Java names, and leaves
		// globalId out.
		final StringBuilder sb = new StringBuilder("GlobalData{");
		sb.append("key='").append(key).append('\'');
		sb.append(", mStr='").append(strValue).append('\'');
		sb.append(", mBoolean=").append(boolValue);
		sb.append(", mInt=").append(intValue);
		sb.append(", mDate=").append(dateValue);
		sb.append(", mLong=").append(longValue);
		sb.append(", mFloat=").append(floatValue);
		sb.append(", dataType=").append(dataType);
		sb.append('}');
		return sb.toString();
	}
}
