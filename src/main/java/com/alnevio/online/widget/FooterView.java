/*
 * Builds the load-more footer entirely in code. An outer container stays at height 0 until show is
 * called and holds a fixed 50 dp content row with a centred hint and a small spinner. setState
 * swaps the hint string and shows the spinner only while loading. The pull distance is stored as
 * the content row's bottom margin, so the list can grow the footer and read the distance back.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;

/**
 * RefreshListView的加载更多底部，开始时隐藏。状态: 0 加载更多, 1 松开加载, 2 正在加载。
 * The visible height is the extra pull distance, kept as the content's bottom margin.
 */
public class FooterView extends LinearLayout {

	private static final String[] HINTS = { "loadmore_normal", "loadmore_release", "loadmore_loading" };

	private LinearLayout container;
	private RelativeLayout contentView;
	private TextView hintText;
	private ProgressBar progressBar;
	/**
	 * -1 matches no valid state, so the constructor's setState(0) is not skipped by the equality
	 * check.
	 */
	private int state = -1;

	public FooterView(Context context) {
		super(context);
		container = new LinearLayout(context);
		// Starting at height 0 keeps the footer collapsed until show is called.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		contentView = new RelativeLayout(context);
		container.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 50)));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintText = HeaderView.addHint(contentView, progressBar);
		setState(0);
	}

	public void hide() {
		setContainerHeight(0);
	}

	public void show() {
		// WRAP_CONTENT lets the container size itself to the 50 dp row plus its bottom margin.
		setContainerHeight(LayoutParams.WRAP_CONTENT);
	}

	private void setContainerHeight(int height) {
		container.getLayoutParams().height = height;
		container.requestLayout();
	}

	public void setState(int state) {
		if (state == this.state)
			return;
		this.state = state;
		// state indexes HINTS directly, so only 0 to 2 are valid; any other value throws
		// ArrayIndexOutOfBoundsException.
		hintText.setText(StringResources.getString(HINTS[state]));
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}

	public void setVisibleHeight(int height) {
		// The cast holds because contentView was added to a LinearLayout with LinearLayout params.
		LayoutParams params = (LayoutParams) contentView.getLayoutParams();
		// Negative distances clamp to 0. For example, -12 stores 0, so the margin never goes below
		// zero.
		params.bottomMargin = Math.max(height, 0);
		contentView.setLayoutParams(params);
	}

	public int getVisibleHeight() {
		return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	public View getContentView() {
		return contentView;
	}
}
