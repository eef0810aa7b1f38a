/* Stand-in for the Baidu map 2.x projection: map points to screen pixels of a MapView. */
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	/** out 为 null 时新建一个 Point */
	Point toPixels(GeoPoint point, Point out);
}
