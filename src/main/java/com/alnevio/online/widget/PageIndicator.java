/*
 * A row of dots showing the current page out of a given count. Dots are created lazily and never
 * removed. updateDots adds only the dots that are missing, shows the first count dots, hides the
 * rest with GONE and marks the dot at index as selected.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

import java.util.ArrayList;

/**
 * 视图页面指示器，显示当前选中页占总页的比例
 * 
 *
 */
class PageIndicator extends LinearLayout
{
	private Context context;
	
	/**
	 * Both values are in dp and are converted to pixels when each dot is made.
	 */
	private int itemMargin = 10;				// 每个指示点的左右间距
	private int itemSize = 5;					// 每个指示点的大小
	
	private Drawable selectedDrawable;			// 选中时的图标
	private Drawable normalDrawable; 			// 非选中时的图标
	
	private ArrayList dots = new ArrayList(); 	// 所有图标点的集合
	
	public PageIndicator(Context context)
	{
		super(context);
		this.context = context;
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		normalDrawable = ImageLoader.getInstance().getDrawable(this.context, "expression_point_black.png");
		selectedDrawable = ImageLoader.getInstance().getDrawable(this.context, "expression_point_white.png");
	}
	
	/**
	 * 更新指示点集合，并显示哪一个点被选中
	 * @param index 选中项的索引
	 * @param count 总页数
	 */
	public void updateDots(int index, int count)
	{
		/* 如果现有图标点的数量不足以表示总页数，则增加图标点 */
		if (dots.size() < count)
		{
			// For example, after updateDots(0, 5), a call with count 3 creates nothing, shows dots
			// 0 to 2 and hides dots 3 and 4.
			int dMax = count - dots.size();
			for (int i = 0; i < dMax; i++)
			{
				ImageView dot = new ImageView(this.context);
				dot.setBackgroundDrawable(normalDrawable);
				
				int size = DensityUtils.dipToPx(this.context, itemSize);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                		size, size);
                
                int margin = DensityUtils.dipToPx(this.context, itemMargin);
                params.setMargins(margin, 0, margin, 0);
                this.addView(dot, params);
                dots.add(dot);
			}
		}
		
		/* 更新每个点的选中状态 */
		for (int i = 0; i < dots.size(); i++)
		{
			if (i < count)
			{
				((ImageView)dots.get(i)).setVisibility(View.VISIBLE);
				// An index outside 0 to count - 1 leaves all the visible dots unselected.
				if (i == index) ((ImageView)dots.get(i)).setBackgroundDrawable(selectedDrawable);
				else ((ImageView)dots.get(i)).setBackgroundDrawable(normalDrawable);
			}
			else
			{
				((ImageView)dots.get(i)).setVisibility(View.GONE);
			}
		}
		
		invalidate();
	}
}
