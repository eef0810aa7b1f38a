/*
 * Extends the support FragmentPagerAdapter with a lookup that rebuilds each page's tag and asks
 * the FragmentManager passed at construction for that fragment.
 */
package com.alnevio.online.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * FragmentPagerAdapter that can hand back a page fragment it has already added.
 */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter {
	private FragmentManager fragmentManager;

	public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position. Null
	 * when the page has not been created yet.
	 */
	public Fragment getFragmentAt(ViewPager pager, int position) {
		// The pager must be the one this adapter is attached to, because its id is part of the
		// tag. A fragment already removed from the manager also yields null.
		return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
	}
}
