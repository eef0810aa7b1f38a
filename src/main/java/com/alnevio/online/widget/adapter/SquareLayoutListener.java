/*
 * Makes a grid item square once its width is known after layout.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;

class SquareLayoutListener implements OnGlobalLayoutListener {
    final UserGridAdapter adapter;
    final View view;

    SquareLayoutListener(UserGridAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getWidth();
        // The listener removes itself first, so it runs only once even though the new layout
        // params cause another layout pass. A view laid out 180 px wide gets a height of 180.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Make the item as tall as it is wide
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, width));
    }
}
