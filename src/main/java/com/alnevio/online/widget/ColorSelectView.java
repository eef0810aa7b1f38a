/*
 * Square colour swatch: it fills an inset rectangle with the chosen colour and, while selected,
 * draws a light blue border around it. setColor sets the fill paint, setSelected stores the flag
 * and redraws, and onDraw reads the measured size on each pass.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alnevio.online.util.DensityUtils;

class ColorSelectView extends View {
    private int padding;
    private int viewHeight;
    private Paint fillPaint;
    private boolean selected = false;
    private Paint strokePaint;
    /**
     * Overwritten in the constructor with strokeWidthDp converted to pixels.
     */
    private float strokeWidth = 5;
    private int defaultColor = Color.rgb(165, 210, 243); //165 210 243
    private int paddingDp = 5;
    private int strokeWidthDp = 2;
    private int color = Color.BLACK;
    private int viewWidth;

    public ColorSelectView(Context context) {
        super(context);
        padding = DensityUtils.dipToPx(context, paddingDp);
        strokeWidth = DensityUtils.dipToPx(context, strokeWidthDp);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(defaultColor);
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        if (isSelected()) {
            canvas.drawRect(padding, padding, viewWidth - padding, viewHeight - padding, strokePaint);
        }
        // The border sits one padding in from the edges and the fill two paddings in, leaving a
        // gap between them; with a 10px padding on a 100x100 view the border spans 10 to 90 and
        // the fill 20 to 80.
        canvas.drawRect(padding * 2, padding * 2, viewWidth - padding * 2, viewHeight - padding * 2, fillPaint);
    }
}
