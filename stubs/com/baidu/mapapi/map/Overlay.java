/* Stand-in for a Baidu map 2.x overlay: the stand-in MapView draws overlays in list order and offers taps from the top one down. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
	void draw(Canvas canvas, MapView mapView) {
	}

	/** 返回 true 表示点击已处理 */
	boolean tap(float x, float y, MapView mapView) {
		return false;
	}
}
