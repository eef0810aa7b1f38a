/* Stand-in for the Baidu map 2.x marker overlay: draws each item's marker with its bottom centre on the item's point, and reports taps. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public MapView mMapView;
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	protected Item getItem(int index) {
		return items.get(index);
	}

	/** 点中第 index 个标记 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点中地图上没有标记的地方 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	private Drawable place(Item item) {
		Drawable d = item.marker != null ? item.marker : defaultMarker;
		Point p = mMapView.toPixels(item.getPoint(), null);
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		d.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		return d;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			place(item).draw(canvas);
		}
	}

	@Override
	boolean tap(float x, float y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (place(items.get(i)).getBounds().contains((int) x, (int) y)) {
				return onTap(i);
			}
		}
		return onTap(mapView.fromPixels(x, y), mapView);
	}
}
