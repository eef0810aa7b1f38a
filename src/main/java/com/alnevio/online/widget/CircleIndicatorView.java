/*
 * Draws one dot of a page indicator: a filled black circle of the radius set through setRadius,
 * centred in the view, and, while selected, a light blue stroked ring around it whose radius comes
 * from the measured width. setSelected stores the flag and invalidates, so onDraw repaints with or
 * without the ring.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.alnevio.online.util.DensityUtils;

/**
 * 圆点指示器：绘制实心圆点，选中时外加描边圆环
 */
class CircleIndicatorView extends View {

	private int width;
	private int height;

	private int spacingDp = 5;
	private int spacingPx;

	private float radius;

	private int selectedColor = Color.rgb(165, 210, 243);
	private Paint strokePaint;
	private int strokeWidthDp = 2;
	private float strokeWidth;

	private int fillColor = Color.BLACK;
	private Paint fillPaint;

	private boolean selected = false;

	public CircleIndicatorView(Context context) {
		super(context);
		spacingPx = DensityUtils.dipToPx(context, spacingDp);

		strokeWidth = DensityUtils.dipToPx(context, strokeWidthDp);

		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(selectedColor);
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		fillPaint.setStrokeWidth(this.radius);
	}

	public float getRadius() {
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		height = this.getMeasuredHeight();
		width = this.getMeasuredWidth();

		int cX = width / 2;
		int cY = height / 2;
		// The ring radius is half the width left after four spacings. With 5 dp at density 2 (10
		// px) and a width of 60 px, (60 - 40) / 2 = 10 px.
		int strokeRadius = (width - spacingPx * 4) / 2;
		// The radius stays 0 until setRadius is called, so the dot has radius 0 before then.
		int fillRadius = (int) radius;

		if (isSelected()) {
			canvas.drawCircle(cX, cY, strokeRadius, strokePaint);
		}
		canvas.drawCircle(cX, cY, fillRadius, fillPaint);
	}
}
