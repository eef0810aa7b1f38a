/*
 * Pairs a path with its own copy of a paint, so later changes to the caller's paint leave this
 * stroke's style as it was; the path is kept by reference.
 */
package com.alnevio.online.widget;

import android.graphics.Paint;
import android.graphics.Path;

class DrawPath {
	public Path path;
	public Paint paint;
	final GraffitiView graffitiView;
	public DrawPath(GraffitiView view,Path path,Paint paint) {
		graffitiView=view;
		this.paint=new Paint(paint);
		this.path = path;
	}
}
