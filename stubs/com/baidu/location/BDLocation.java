/* Stand-in for the Baidu location SDK fix: position in degrees, accuracy in metres, address. */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float radius;
	private final String province, city;

	public BDLocation(double latitude, double longitude, float radius, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** 方向（度）：固定位置没有方向，总是 0 */
	public float getDerect() {
		// The SDK reports the heading of a GPS fix here; this stub never reports one.
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
