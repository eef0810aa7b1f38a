/* Stand-in for the Baidu map 2.x "my location" overlay: a dot at the fix, its accuracy circle and, with the compass on, a bearing line. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		paint.setColor(0xff3080ff);
		paint.setStrokeWidth(4);
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
		compass = true;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6)), null);
		paint.setAlpha(50);
		canvas.drawCircle(p.x, p.y, (float) (data.accuracy / mapView.metresPerPixel()), paint);
		paint.setAlpha(255);
		canvas.drawCircle(p.x, p.y, 10, paint);
		if (compass) {
			double a = Math.toRadians(data.direction);
			canvas.drawLine(p.x, p.y, p.x + (float) (30 * Math.sin(a)), p.y - (float) (30 * Math.cos(a)), paint);
		}
	}
}
