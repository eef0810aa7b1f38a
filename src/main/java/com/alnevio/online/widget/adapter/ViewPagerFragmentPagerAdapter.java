/*
 * Pager adapter that builds the page at each index from the fragment class and argument Bundle at
 * that same index. getItem creates a new instance through Fragment.instantiate on every call; the
 * page count is the length of the class array, or 0 when that array is null.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ViewPagerFragmentPagerAdapter extends
		FragmentPagerAdapterBase {
	
	private Class[] fragmentClasses;
	private Bundle[] fragmentArgs;
	private Context context;
	public ViewPagerFragmentPagerAdapter(Context context, FragmentManager fragmentManager, Class[] fragmentClasses,Bundle[] args) {
		super(fragmentManager);
		this.fragmentClasses = fragmentClasses;
		this.context = context;
		
		// A null args array becomes an all-null array of the same length, so every page receives
		// null arguments.
		if(args == null){
			args = new Bundle[fragmentClasses.length];
		}
		this.fragmentArgs = args;
	}

	@Override
	public Fragment getItem(int position) {
		
		return Fragment.instantiate(context, fragmentClasses[position].getName(), fragmentArgs[position]);
	}

	@Override
	public int getCount() {
		if(fragmentClasses == null){
			return 0;
		}
		return fragmentClasses.length;
	}

	
}
