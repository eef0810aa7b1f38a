/* Stand-in for the Baidu map 2.x popup: shows one view as a child of the MapView, above a map point. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private View shown;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/** view 的底边在 point 上方 yOffset 像素处 */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickedPopup(0);
			}
		});
		mapView.addView(shown = view, new MapView.PopupParams(point, yOffset));
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
