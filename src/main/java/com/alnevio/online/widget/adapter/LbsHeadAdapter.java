/*
 * Grid adapter that shows nearby users' head images as square cells. Each cell is a FrameLayout
 * with a frame background, the head ImageView, and a mask ImageView drawn above it; the head
 * ImageView is the cell's tag for reuse. Each bind starts a load through the shared ImageLoader
 * with a new HeadImageCallback. That callback stores itself in the image view's tag, so only the
 * newest load for a view can set its bitmap.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

import java.util.ArrayList;

public class LbsHeadAdapter extends BaseAdapter {
    Context context;
    private ArrayList<LBSUserInfo> list;
    /**
     * Package-visible because HeadImageCallback reads it, with context, to load the placeholder
     * picture.
     */
    ImageLoader imageManager;

    public LbsHeadAdapter(ArrayList<LBSUserInfo> data, Context context) {
        this.list = data;
        this.context = context;
        imageManager = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public LBSUserInfo getUserInfo(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView = null;
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(context);
            layout.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_cover.9.png"));
            layout.setId(1);
            ImageView mask = new ImageView(context);
            mask.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_top.9.png"));
            ImageView icon = new ImageView(context);
            iconView = icon;
            // Add order sets drawing order: the mask is added second and draws over the icon. Both
            // fill the cell.
            layout.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            layout.addView(mask, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            convertView = layout;
            // The tag is the inner ImageView rather than a holder, so the reuse branch casts the
            // tag directly.
            convertView.setTag(iconView);
        }
        else {
            iconView = (ImageView) convertView.getTag();
        }
        String iconPath;
        LBSUserInfo userInfo = getUserInfo(position);
        iconPath = userInfo.getHeadUrl();

        // HeadImageCallback's constructor overwrites the image view's tag with itself, replacing
        // the callback of any earlier load still in flight.
        imageManager.load(iconPath, new HeadImageCallback(this, iconView));

        int iconSize = DensityUtils.dipToPx(context, 45);

        // Set on every bind, including reused cells, so every cell is iconSize pixels wide and
        // high.
        convertView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getUserInfo(position);
    }

}
