/*
 * Adapter that pairs each text in a list with an icon named at the same index in a separate array,
 * shown in a TitleBarView row. The name array needs at least as many entries as the list, since
 * getView indexes it by position. getItem returns the position, not the text.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.TitleBarView;

import java.util.List;

public class StringIconAdapter extends BaseAdapter {
    private Context context;
    private List listData;
    /**
     * Picture names passed to ImageLoader.getDrawable; entry i belongs to list entry i.
     */
    private String[] iconNames;

    public StringIconAdapter(Context context, List data, String[] names) {
        this.context = context;
        listData = data;
        iconNames = names;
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
        StringIconHolder holder = null;
        if (convertView == null) {
            TitleBarView bar = new TitleBarView(context);
            convertView = bar;

            holder = new StringIconHolder(this);
            holder.iconView = bar.getBackIcon();
            holder.titleText = bar.getTitleText();
            // The holder is kept in the tag so a reused row skips the getter lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (StringIconHolder) convertView.getTag();
        }

        // List entries must be CharSequence, because each one is cast here.
        holder.titleText.setText((CharSequence) listData.get(position));
        holder.iconView.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, iconNames[position]));

        return convertView;
    }

}
