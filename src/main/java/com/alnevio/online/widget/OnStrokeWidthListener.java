/*
 * Callback that receives the newly chosen stroke width as a float.
 */
package com.alnevio.online.widget;

/**
 * 笔的粗细改变回调
 */
public interface OnStrokeWidthListener {
    void onStrokeWidthChanged(float width);
}
