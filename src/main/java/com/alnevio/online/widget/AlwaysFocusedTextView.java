/*
 * Reports itself focused at all times, so TextView's focus-dependent marquee scrolling runs
 * without real focus.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 始终处于获得焦点状态的TextView
 */
public class AlwaysFocusedTextView extends TextView {

	public AlwaysFocusedTextView(Context context) {
		super(context);
	}
	
	@Override
	public boolean isFocused() {
		return true;
	}

}
