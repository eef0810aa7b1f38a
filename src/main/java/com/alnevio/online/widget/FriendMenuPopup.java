/*
 * Shows a dropdown menu with two localized items, "add_friend" and "creategroup", in a
 * PopupWindow. init builds a ListView with an adapter for the labels and icon names, attaches a
 * click listener that receives this popup, and sets size, background and touch behaviour. The
 * one-argument showAsDropDown places the popup centred horizontally on its anchor.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.adapter.TextIconAdapter;

import java.util.ArrayList;

public class FriendMenuPopup extends PopupWindow {
	
	Activity activity;
	private ListView listView;
	/**
	 * Two rows of icon file names passed to the adapter as they are; the first row holds empty
	 * strings.
	 */
	private String[][] iconNames ={{"",""},{"addpopup_adduser.png","addpopup_groupchat.png"}};
	private int itemStyle = 2;

	public FriendMenuPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	void init() {
		listView = new ListView(activity);
		TextIconAdapter adapter = new TextIconAdapter(activity, buildItems(),
				iconNames, itemStyle);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		setContentView(listView);
		// Width is fixed at 150 dip converted to pixels; height follows the list content.
		setWidth(DensityUtils.dipToPx(activity, 150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(ImageLoader.getInstance().getDrawable(
				activity, "popupwindow_bg.9.png"));
		// system window animation style
		setAnimationStyle(android.R.style.Animation_Dialog);
		// Together with the background set above, outside-touchable and focusable let a tap
		// outside the popup close it.
		setOutsideTouchable(true);
		setTouchable(true);
		this.setFocusable(true);
		this.update();
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The x offset centres the popup on the anchor: a 100 px anchor and a 300 px popup give 50
		// - 150 = -100.
		super.showAsDropDown(anchor,anchor.getWidth()/2-getWidth()/2,anchor.getHeight()-getHeight()-getHeight()/2);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	private ArrayList buildItems() {
		ArrayList items = new ArrayList();
		items.add(StringResources.getString("add_friend"));
		items.add(StringResources.getString("creategroup"));
		return items;
	}

}
