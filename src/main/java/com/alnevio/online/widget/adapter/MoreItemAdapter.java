/*
 * Adapter for a grid of square buttons. Each button is an ImageView whose background is a selector
 * built from a default and a pressed picture. The picture item is always at index 0. The graffiti
 * item is added at construction when the database holds entries of the graffiti type, or later
 * through addGraffitiItem. getItem returns the drawable at that position.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreItemAdapter extends BaseAdapter {
    /**
     * Holds Drawable entries only, since getView casts each one to Drawable.
     */
    private ArrayList listData = new ArrayList();
    private Context context;
    /**
     * Kept as a field so addGraffitiItem can test for and add this same instance.
     */
    private Drawable graffitiDrawable;

    public MoreItemAdapter(Context context) {
        this.context = context;
        ImageLoader imageManager = ImageLoader.getInstance();
        StateListDrawable drawable = imageManager.createSelector(this.context,
                "more_item_pic_default.png", "more_item_pic_pressed.png");
        graffitiDrawable = imageManager.createSelector(this.context,
                "more_item_graffiti_default.png", "more_item_graffiti_pressed.png");
        listData.add(drawable);

        // The database is queried only here; any graffiti item added later has to come through
        // addGraffitiItem.
        GoodsSqliteHelper dbHelper = new GoodsSqliteHelper(context);
        List goodList = dbHelper.listByType(MessageExtraType.GRAFFIT.getValue());
        // A null or empty result leaves only the picture item, so getCount is 1.
        if (goodList != null && goodList.size() > 0) {
            listData.add(graffitiDrawable);
        }
    }

    public void addGraffitiItem() {
        // The lookup finds this same instance, so repeated calls add the item at most once, and
        // only the call that adds it triggers a refresh.
        if (!listData.contains(graffitiDrawable)) {
            listData.add(graffitiDrawable);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView btn = null;
        if (convertView == null) {
            int size = DensityUtils.dipToPx(context, 60);
            btn = new ImageView(context);
            convertView = btn;
            // The size is set only when the view is created; reused views keep their first layout
            // params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            btn = (ImageView) convertView;
        }

        btn.setBackgroundDrawable((Drawable) listData.get(position));

        return convertView;
    }

}
