/*
 * A pull-to-refresh layout over a ScrollView that allows a pull down only at the top, and a pull
 * up only at the bottom or when the content is shorter than the view.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends OverscrollLayout {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	@Override
	protected boolean canPullDown() {
		return ((ScrollView)contentView).getScrollY() == 0;
	}

	@Override
	protected boolean canPullUp() {
		ScrollView sv = (ScrollView)getContentView();
		View scrollViewChild = sv.getChildAt(0);
		int childHeight = scrollViewChild.getHeight();
		// 已滚动到底部，或内容高度小于ScrollView的高度
		return sv.getScrollY() + sv.getHeight() - childHeight == 0
			|| sv.getHeight() > childHeight;
	}

}
