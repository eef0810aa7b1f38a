/* Stand-in for the Baidu map 2.x location data: degrees, accuracy in metres, bearing in degrees. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude, longitude;
	public float accuracy, direction;
}
