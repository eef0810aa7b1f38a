/*
 * Puts the loaded avatar into the account row: on success it finds the icon with id 24 inside
 * accountItem and sets the bitmap, skipping null or non-bitmap results and a missing view.
 */
package com.alnevio.online.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class PopupIconCallback implements ImageCallback {
    final MorePopupWindow popup;

    PopupIconCallback(MorePopupWindow popupWindow)
    {
        super();
        popup = popupWindow;
    }

    public void onStart()
    {
    }

    public void onSuccess(Object obj)
    {
        ImageView imageview;
        if(obj != null && (obj instanceof Bitmap) && (imageview = (ImageView)popup.accountItem.findViewById(24)) != null)
            imageview.setImageBitmap((Bitmap)obj);
    }
}
