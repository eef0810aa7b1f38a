/*
 * Swallows touches on grid cells whose adapter item is null, so the grid does not react to them.
 * Touches elsewhere, including outside any cell, return false and reach the grid's normal
 * handling, item clicks included.
 */
package com.alnevio.online.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alnevio.online.widget.adapter.ImageGridAdapter;

class ExpressionTouchListener implements View.OnTouchListener
{
    final ExpressionPanel panel;
    final GridView gridView;
    final ImageGridAdapter gridAdapter;

    ExpressionTouchListener(ExpressionPanel panel, GridView gridView, ImageGridAdapter gridAdapter)
    {
        this.panel = panel;
        this.gridView = gridView;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Coordinates come from the event relative to the touched grid, which is the coordinate
        // space pointToPosition expects.
        int position = gridView.pointToPosition(x, y);

        if (position != GridView.INVALID_POSITION)
        {
            // 空白项上的触摸事件直接消费掉
            if (gridAdapter.getItem(position) == null) return true;
        }

        return false;
    }
}
