/*
 * A horizontal strip of group tabs, each an 80x40dp icon followed by a 1px separator. Three
 * parallel lists, one entry per tab in the order added, hold the tab views and their unselected
 * and selected backgrounds, and selectTab swaps those backgrounds in. A click finds the first
 * pager page of the tapped group by adding up the page counts stored in the pages' PageTags, which
 * requires each group's pages to be contiguous, non-empty and in tab order.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevio.online.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 视觉表情列表顶部Tag按钮条
 * 
 *
 */
class ExpressionTabBar extends LinearLayout implements View.OnClickListener
{
	private Context context;
	
	private ViewPager pager; 							// 视图翻页对象
	private List tabs; 								    // 每个分组Tag在界面上的视图对象
	private List unselectedBackgrounds = new ArrayList();			// 每个分组tag对应图标未选中时的背景设置（作用在视图对象上）
	private List selectedBackgrounds = new ArrayList();				// 每个分组tag对应图标选中时的背景设置（作用在视图对象上）
	
	/**
	 * 构造方法
	 * @param context
	 */
	public ExpressionTabBar(Context context, ViewPager pager)
	{
		super(context);
		tabs = new ArrayList();
		
		this.context = context;
		this.pager = pager;
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * 获取当前已加入容器中的子视图数量
	 * @return
	 */
	public int getTabCount()
	{
		return tabs.size();
	}
	
	/** 
	 * 向视图中加入一个子视图
	 * @param normalIcon 子视图在未选中时的图标
	 * @param selectedIcon 子视图在选中时的图标
	 */
	public void addTab(Drawable normalIcon, Drawable selectedIcon)
	{
		// The pressed color also serves as the selected background, and the transparent one serves
		// as the unselected background.
		ColorDrawable hoverDrawable = new ColorDrawable(0x88888888);		// 子视图在按下时的背景（加入透明度）
		ColorDrawable normalDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));	// 子视图在未选中时的背景
		
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[]{ android.R.attr.state_pressed }, hoverDrawable);
		background.addState(new int[]{ android.R.attr.state_enabled }, normalDrawable);
		
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageDrawable(normalIcon);
		imageView.setBackgroundDrawable(background);
		
		addView(imageView, 
			DensityUtils.dipToPx(context, 80), DensityUtils.dipToPx(context, 40));
		
		/* 子视图之间的分隔线 */
		ImageView separator = new ImageView(context);
		separator.setBackgroundColor(ExpressionPanel.separatorColor);
		// Separators are not kept in tabs, so tab indexes count icons only.
		addView(separator, 1, LayoutParams.MATCH_PARENT);
		
		tabs.add(imageView);
		unselectedBackgrounds.add(normalDrawable);
		selectedBackgrounds.add(hoverDrawable);
		
		imageView.setOnClickListener(this);
		
		// 默认选中第一个子视图
		if (tabs.size() == 1) selectTab(0);
	}
	
	/**
	 * 将指定索引的Tag按钮设为选中，其他Tag为未选中
	 * @param index
	 */
	public void selectTab(int index)
	{
		for (int i = 0; i < tabs.size(); i++)
		{
			View v = (View)tabs.get(i);
			// Each call replaces the state-list background set in addTab with a plain color
			// drawable.
			if (i == index) v.setBackgroundDrawable((Drawable)selectedBackgrounds.get(i));
			else v.setBackgroundDrawable((Drawable)unselectedBackgrounds.get(i));
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// For example, with groups of 3 and 2 pages, tapping the second tab first reads page 0's
		// tag, which holds 3 pages, so childIndex moves to 3; the loop then matches and shows page
		// 3.
		int childIndex = 0;
		ExpressionPagerAdapter adapter = ((ExpressionPagerAdapter)pager.getAdapter());
		for (int i = 0; i < tabs.size(); i++)
		{
			PageTag key = (PageTag)adapter.getViewAt(childIndex).getTag();
			if (tabs.get(i) == v)
			{
				pager.setCurrentItem(childIndex);
				selectTab(key.tabIndex);
				break;
			}
			childIndex += key.pageCount;
		}
	}
}
