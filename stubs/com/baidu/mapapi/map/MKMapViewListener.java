/* Stand-in for the Baidu map 2.x view listener. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapLoadFinish();

	void onGetCurrentMap(Bitmap bitmap);

	void onClickMapPoi(MapPoi poi);

	void onMapAnimationFinish();

	void onMapMoveFinish();
}
