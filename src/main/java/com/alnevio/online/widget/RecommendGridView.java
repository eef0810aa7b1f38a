package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;

class RecommendGridView extends GridView
{

    // Measure with an unbounded height so every row is shown inside the ScrollView
    @Override
    public void onMeasure(int i, int j)
    {
        super.onMeasure(i, android.view.View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000));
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
