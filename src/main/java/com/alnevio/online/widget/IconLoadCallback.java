/*
 * Image load callback for one menu icon: when loading starts it shows a bundled fallback image,
 * and on success it swaps in the loaded bitmap, ignoring a null or non-bitmap result.
 */
package com.alnevio.online.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class IconLoadCallback implements ImageCallback {
    final ImageView iconView;
    final String fallbackIconName;
    final MorePopupWindow popup;

    IconLoadCallback(MorePopupWindow popup, ImageView iconView, String fallbackIconName)
    {
        super();
        this.popup = popup;
        this.iconView = iconView;
        this.fallbackIconName = fallbackIconName;
    }

    public void onStart()
    {
        iconView.setImageBitmap(popup.imageHelper.loadResBitmap(popup.activity, fallbackIconName));
    }

    public void onSuccess(Object obj)
    {
        if(obj != null && (obj instanceof Bitmap))
            iconView.setImageBitmap((Bitmap)obj);
    }
}
