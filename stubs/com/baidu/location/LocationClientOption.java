/* Stand-in for the Baidu location SDK options: only the scan span changes what the stand-in client does. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * This is ignored here, whereas the SDK returns fixes in the coordinate system this call
	 * names.
	 */
	public void setCoorType(String coorType) {
	}

	/** 定位间隔（毫秒），0 表示只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
