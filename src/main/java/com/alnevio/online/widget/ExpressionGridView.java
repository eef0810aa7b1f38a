/*
 * A GridView that lays out all its rows: onMeasure replaces the height limit with a huge AT_MOST
 * size, shifted right two bits to fit MeasureSpec's size field, so the grid takes its full content
 * height.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;

class ExpressionGridView extends GridView {
    final ExpressionPanel panel;

    ExpressionGridView(ExpressionPanel panel, Context context)
    {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
