/*
 * Keeps the tab bar and the dots in step with paging. When a page is selected, its PageTag gives
 * the group's tab to highlight, plus the page's position and the page count within that group for
 * the indicator.
 */
package com.alnevio.online.widget;

import android.support.v4.view.ViewPager;

class ExpressionPageListener implements ViewPager.OnPageChangeListener
{
    final ExpressionPanel panel;

    ExpressionPageListener(ExpressionPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        PageTag key = (PageTag)panel.pagerAdapter.getViewAt(position).getTag();
        panel.tabBar.selectTab(key.tabIndex);
        panel.pageIndicator.updateDots(key.pageIndex, key.pageCount);
    }
}
