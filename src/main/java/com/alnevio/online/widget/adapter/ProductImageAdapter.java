/*
 * Shows product images, one 60 dp square ImageView per product id. Each bind runs two loads in
 * turn: GameInfoLoader fetches the game's info, ProductImageCallback hands the result to
 * loadGameImage, and that starts the icon load, whose GameInfoImageCallback paints the view.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.GameInfoLoader;
import com.alnevio.online.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends BaseAdapter {

    ImageLoader imageManager;

    Context context;

    private List items = new ArrayList();

    private Handler handler;

    public ProductImageAdapter(Context context, List data) {
        this.imageManager = ImageLoader.getInstance();
        this.context = context;
        this.items = data;
        // The handler is bound to the context's main looper and is handed to GameInfoLoader with
        // every request.
        handler = new Handler(this.context.getMainLooper());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (null == convertView) {
            image = new ImageView(context);
            int dp_60 = DensityUtils.dipToPx(context, 60);
            AbsListView.LayoutParams imgParams = new AbsListView.LayoutParams(dp_60, dp_60);
            image.setLayoutParams(imgParams);
        } else {
            image = (ImageView) convertView;
        }

        String gameId = (String) items.get(position);
        // The listener and tag are replaced on every bind, so a recycled view opens, and accepts
        // icons for, only the product now at that position.
        image.setOnClickListener(new ProductClickListener(this, gameId));
        image.setTag(gameId);
        GameInfoLoader.loadGameInfo(handler, gameId,
                new ProductImageCallback(this, image, gameId));

        return image;
    }

    final void loadGameImage(ImageView image, GameInfo info, String gameId) {
        // Null info, which ProductImageCallback sends on failure, shows the loading image and
        // starts no icon load.
        if (null == info) {
            image.setImageBitmap(imageManager.loadResBitmap(context,
                    "image_loading.png"));
            return;
        }

        imageManager.load(info.getIconUrl(), new GameInfoImageCallback(this,
                image, gameId));
    }
}
