/* Stand-in for the Baidu map 2.x controller: moves and zooms the stand-in MapView. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
		mapView.tapsEnabled = enable;
	}

	public void setZoom(float zoom) {
		mapView.zoomTo(zoom, false);
	}

	public void animateTo(GeoPoint point) {
		// This jumps at once and calls onMapAnimationFinish before returning, whereas the SDK
		// animates and reports only when the animation ends.
		mapView.moveTo(point);
	}
}
