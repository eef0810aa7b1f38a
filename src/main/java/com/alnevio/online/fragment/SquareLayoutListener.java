/*
 * One-shot layout listener that, once measuredLayout has been laid out, sizes targetLayout to
 * measuredLayout's height in both directions, making it square.
 */
package com.alnevio.online.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EditUserInfoFragment fragment;

    final LinearLayout measuredLayout;

    final LinearLayout targetLayout;

    SquareLayoutListener(EditUserInfoFragment fragment, LinearLayout measuredLayout, LinearLayout targetLayout) {
        this.fragment = fragment;
        this.measuredLayout = measuredLayout;
        this.targetLayout = targetLayout;
    }

    public void onGlobalLayout() {
        int height = this.measuredLayout.getHeight();
        // Unregisters before resizing, so the layout pass caused by the new parameters does not
        // call this listener again.
        this.measuredLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Example: a height of 120 px gives targetLayout 120 by 120.
        this.targetLayout.setLayoutParams(new LinearLayout.LayoutParams(height, height));
    }

}
