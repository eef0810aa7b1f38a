/* Stand-in for the Baidu map 2.x view: a tile-less renderer with a centre and zoom (Web Mercator, 256 px tiles) that draws its overlays in order,
 * pans by drag, zooms by double tap or zoom controls, hands taps to the overlays and lays popup views out above their points. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout implements Projection {
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	/** 中心点的墨卡托坐标（0..1） */
	private volatile double cx = 0.5, cy = 0.5;
	private volatile float zoom = 12;
	private MKMapViewListener listener;
	private ZoomControls zoomControls;
	private boolean scaleShown, moved;
	boolean tapsEnabled;

	/** 弹出窗口的位置：底边在 point 上方 offset 像素处 */
	static class PopupParams extends LayoutParams {
		final GeoPoint point;
		final int offset;

		PopupParams(GeoPoint point, int offset) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.point = point;
			this.offset = offset;
		}
	}

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		paint.setTextSize(24);
		paint.setStrokeWidth(3);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				double w = world();
				cx += dx / w;
				cy += dy / w;
				moved = true;
				changed();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Overlay[] all = overlays.toArray(new Overlay[0]);
				for (int i = all.length - 1; tapsEnabled && i >= 0; i--) {
					if (all[i].tap(e.getX(), e.getY(), MapView.this)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(zoom + 1, true);
				return true;
			}
		});
	}

	private static double mx(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360;
	}

	private static double my(GeoPoint p) {
		double s = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/** 墨卡托 y 对应的纬度（弧度） */
	private static double lat(double y) {
		return Math.atan(Math.sinh(Math.PI * (1 - 2 * y)));
	}

	private double world() {
		return 256 * Math.pow(2, zoom);
	}

	double metresPerPixel() {
		return 40075016.686 * Math.cos(lat(cy)) / world();
	}

	@Override
	public Point toPixels(GeoPoint point, Point out) {
		double w = world();
		if (out == null) {
			out = new Point();
		}
		out.set((int) Math.round((mx(point) - cx) * w + getWidth() / 2.0), (int) Math.round((my(point) - cy) * w + getHeight() / 2.0));
		return out;
	}

	GeoPoint fromPixels(float x, float y) {
		double w = world();
		return new GeoPoint((int) (Math.toDegrees(lat(cy + (y - getHeight() / 2.0) / w)) * 1E6), (int) (((cx + (x - getWidth() / 2.0) / w) * 360 - 180) * 1E6));
	}

	private void changed() {
		requestLayout();
		invalidate();
	}

	void moveTo(GeoPoint point) {
		cx = mx(point);
		cy = my(point);
		changed();
		if (listener != null) {
			listener.onMapAnimationFinish();
		}
	}

	void zoomTo(float level, boolean animated) {
		zoom = Math.max(3, Math.min(19, level));
		changed();
		if (animated && listener != null) {
			listener.onMapAnimationFinish();
		}
	}

	private OnClickListener zoomBy(final int step) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomTo(zoom + step, true);
			}
		};
	}

	public void setBuiltInZoomControls(boolean on) {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(zoomBy(1));
			zoomControls.setOnZoomOutClickListener(zoomBy(-1));
			addView(zoomControls, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.RIGHT));
		}
		zoomControls.setVisibility(on ? VISIBLE : GONE);
	}

	public void showScaleControl(boolean on) {
		scaleShown = on;
		invalidate();
	}

	public Projection getProjection() {
		return this;
	}

	/**
	 * The manager is ignored, and onMapLoadFinish, onGetCurrentMap and onClickMapPoi are never
	 * called here, whereas the SDK calls onMapLoadFinish once the map has loaded.
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public MapController getController() {
		return controller;
	}

	/** 可在任意线程读写 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		postInvalidate();
	}

	public float getZoomLevel() {
		return zoom;
	}

	public Point getCenterPixel() {
		return new Point(getWidth() / 2, getHeight() / 2);
	}

	/** 没有瓦片和引擎，生命周期方法无事可做 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Only the overlays are dropped here, whereas the SDK also releases the map's native
	 * resources.
	 */
	public void destroy() {
		overlays.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof PopupParams) {
				PopupParams lp = (PopupParams) child.getLayoutParams();
				Point p = toPixels(lp.point, null);
				int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
				child.layout(p.x - w / 2, p.y - lp.offset - h, p.x - w / 2 + w, p.y - lp.offset);
			}
		}
	}

	/**
	 * Only the overlays and the scale bar are drawn here, with no map tiles beneath them as the
	 * SDK draws.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
		if (scaleShown) {
			int y = getHeight() - 20;
			canvas.drawLine(20, y, 120, y, paint);
			canvas.drawText(Math.round(100 * metresPerPixel()) + " m", 20, y - 8, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && moved) {
			moved = false;
			if (listener != null) {
				listener.onMapMoveFinish();
			}
		}
		return handled;
	}
}
