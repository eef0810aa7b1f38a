package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;

class RecommendGridView extends GridView
{

    // Measure with an unbounded height so every row is shown inside the ScrollView
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
	/**
	 * Keeps the owning dialog. The unbounded height measure leaves all scrolling to the dialog's
	 * ScrollView.
	 */
	public RecommendGridView(FriendRecommendDialog dialog,Context context)
	{
		super(context);
		this.dialog=dialog;
	}
	final FriendRecommendDialog dialog;
}
