/*
 * Builds the pull-to-refresh header in code. The container's height equals the visible pull height
 * and its content is aligned to the bottom, so the fixed 60 dp content appears to slide in from
 * above. The content holds a centred hint, a spinner to its left and a 1 px grey divider along its
 * bottom edge. setState picks the hint text and shows the spinner only while loading. addHint is
 * shared with FooterView, so both build the same hint row.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;

/**
 * RefreshListView的下拉刷新头部。状态: 0 下拉刷新, 1 松开刷新, 2 正在刷新, 3 刷新完成。
 * contentLayout keeps its fixed height inside a container whose height is the visible height,
 * so the list can read the full height while the header is collapsed.
 */
public class HeaderView extends LinearLayout {

	private static final String[] HINTS = { "refresh_pull", "refresh_release", "refresh_loading", "refresh_done" };

	/**
	 * Package-private, so other classes in the widget package can reach the content, hint and
	 * divider directly.
	 */
	RelativeLayout contentLayout;
	TextView hintText;
	View dividerView;
	private LinearLayout container;
	private ProgressBar progressBar;
	/**
	 * -1 keeps the first setState(0) from being swallowed by the unchanged-state check.
	 */
	private int state = -1;

	public HeaderView(Context context) {
		super(context);
		container = new LinearLayout(context);
		// Bottom gravity keeps the lower part of the content, including the divider, in view while
		// the container is shorter than 60 dp.
		container.setGravity(Gravity.BOTTOM);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		contentLayout = new RelativeLayout(context);
		container.addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 60)));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintText = addHint(contentLayout, progressBar);
		dividerView = new View(context);
		dividerView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLayout.addView(dividerView, params);
		setState(0);
	}

	/**
	 * Adds the centred hint text and, left of it, the spinner; returns the text.
	 */
	static TextView addHint(RelativeLayout layout, ProgressBar bar) {
		TextView text = new TextView(layout.getContext());
		// The fixed id 1 lets the spinner's LEFT_OF rule find the text, so any layout passed here
		// must have no other child with id 1.
		text.setId(1);
		text.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(text, params);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, 1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DensityUtils.dipToPx(layout.getContext(), 8);
		layout.addView(bar, params);
		return text;
	}

	public void setState(int state) {
		if (state == this.state)
			return;
		this.state = state;
		// state must be 0 to 3 to index HINTS; any other value throws.
		hintText.setText(StringResources.getString(HINTS[state]));
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}

	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0. Passing them through would turn them into the MATCH_PARENT
		// (-1) or WRAP_CONTENT (-2) constants, which would expand the header instead of collapsing
		// it.
		container.getLayoutParams().height = Math.max(height, 0);
		container.requestLayout();
	}

	public int getVisibleHeight() {
		// Returns the stored layout height. It starts at 0 and is never negative after
		// setVisibleHeight.
		return container.getLayoutParams().height;
	}
}
