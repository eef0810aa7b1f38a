/*
 * Callback that receives the newly chosen colour as an int colour value.
 */
package com.alnevio.online.widget;

/**
 * 笔的颜色改变回调
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
