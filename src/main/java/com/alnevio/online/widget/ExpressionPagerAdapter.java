/*
 * Serves the panel's page grids to the ViewPager from the list it is given, which is the same list
 * ExpressionPanel appends pages to before calling notifyDataSetChanged. Each page view is also its
 * own key, so isViewFromObject compares by identity and destroyItem removes the view at that
 * position.
 */
package com.alnevio.online.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class ExpressionPagerAdapter extends PagerAdapter
{
    final ExpressionPanel panel;
    private List views = new ArrayList();

    public ExpressionPagerAdapter(ExpressionPanel panel, List views)
    {
        this.panel = panel;
        this.views = views;
    }

    public int getCount()
    {
        return views.size();
    }

    public View getViewAt(int index)
    {
        return (View)views.get(index);
    }

    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }


    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View)views.get(position));
        return views.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)views.get(position));
    }
}
