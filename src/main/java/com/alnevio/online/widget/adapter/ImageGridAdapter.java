/*
 * Serves one page of square expression cells to a grid, each an ImageView sized itemWidth by
 * itemWidth. getView resolves each name to a drawable from the zip pack when zipPath is set, and
 * otherwise from assets through ImageLoader. It clears the image for blank names.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.storage.AppConstants;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.ZipResources;

/**
 * One page of expression cells. Built-in names such as "emoji_3" are assets under the emoji
 * prefix, names with ".png" (the delete key) are assets as given, and with a zip path every name
 * is an entry of that pack. A blank cell ("") shows nothing and its item is null.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private int itemWidth;
	private String zipPath;

	public ImageGridAdapter(Context context, String[] items, int itemWidth, int columns, String zipPath) {
		this.context = context;
		this.items = items;
		this.itemWidth = itemWidth;
		this.zipPath = zipPath;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Blank cells yield null, so callers can tell a padding cell from an expression with a
		// null check.
		return StringUtils.isEmpty(items[position]) ? null : items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = new ImageView(context);
			// The AbsListView params are set only on creation; a recycled cell already carries
			// them.
			cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String name = items[position];
		if (StringUtils.isEmpty(name)) {
			// Clearing is required because a recycled cell would otherwise keep showing the
			// previous expression.
			cell.setImageDrawable(null);
		} else if (zipPath != null) {
			cell.setImageDrawable(ZipResources.loadDrawable(zipPath, name));
		} else {
			// For example, "emoji_3" becomes "emoji/emoji_3.png", while a name already ending in
			// ".png" is used unchanged.
			cell.setImageDrawable(ImageLoader.getInstance().getDrawable(context,
					name.endsWith(".png") ? name : AppConstants.emojiPrefix + name + ".png"));
		}
		return cell;
	}
}
