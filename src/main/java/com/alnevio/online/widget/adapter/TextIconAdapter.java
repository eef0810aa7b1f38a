/*
 * Adapter that shows each text of a list in a TitleBar row, with an icon whose background is a
 * selector built from two arrays of picture names. iconsData[1][position] and
 * iconsData[0][position] are passed to createSelector in that order, so both rows need an entry
 * for every list position. In layout mode 1 the first item's icon gets its own size and margins.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.TitleBar;

import java.util.List;

public class TextIconAdapter extends BaseAdapter {
    private Context context;
    private List listData;
    private String[][] iconsData;// icon names by state, indexed [state][position]
    private int layoutMode;// 1: the first item's icon gets its own size and margins

    public TextIconAdapter(Context context, List data, String[][] iconNames,
                           int mode) {
        this.context = context;
        listData = data;
        iconsData = iconNames;
        layoutMode = mode;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextHolder holder = null;
        if (convertView == null) {
            TitleBar bar = new TitleBar(context);
            convertView = bar;

            holder = new IconTextHolder();
            holder.iconView = bar.getIcon();
            holder.titleText = bar.getTitleText();
            convertView.setTag(holder);
        }
        else {
            holder = (IconTextHolder) convertView.getTag();
        }

        // Example: with mode 1 and three items, only position 0 gets a 30dip square icon,
        // vertically centred, with a 7dip left margin and 3dip top and bottom margins.
        if(layoutMode==1 && position==0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context, 30), DensityUtils.dipToPx(context, 30));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(DensityUtils.dipToPx(context, 7), DensityUtils.dipToPx(context, 3), 0, DensityUtils.dipToPx(context, 3));
            holder.iconView.setLayoutParams(params);
        }
        holder.titleText.setText((CharSequence) listData.get(position));
        // A new selector is built on every bind, reused views included.
        holder.iconView.setBackgroundDrawable(ImageLoader.getInstance()
                .createSelector(context, iconsData[1][position],
                        iconsData[0][position]));

        return convertView;
    }

}
