/*
 * After a layout pass, gives targetLayout a square size equal to measuredLayout's height, then
 * stops listening.
 */
package com.alnevio.online.widget;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;

/**
 * 布局正方形监听
 */
class SquareLayoutListener implements OnGlobalLayoutListener {
	
	final UserInfoDialog dialog;
	final LinearLayout measuredLayout;
	final LinearLayout targetLayout;
	
	SquareLayoutListener(UserInfoDialog dialog, LinearLayout measuredLayout, 
			LinearLayout targetLayout) {
		this.dialog = dialog;
		this.measuredLayout = measuredLayout;
		this.targetLayout = targetLayout;
	}

	@Override
	public void onGlobalLayout() {
		// The height is read after layout, when it is known. The listener removes itself before
		// setting the new params, which trigger another layout, so it does not run again.
		int size = measuredLayout.getHeight();
		// 移除布局变化监听
		measuredLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// 设置宽度为正方形
		targetLayout.setLayoutParams(new LinearLayout.LayoutParams(size, size));
	}
}
