/*
 * Confirm handler for the clear-cache dialog: it shows the popup's progress dialog, then starts a
 * CacheCleanThread that later dismisses it.
 */
package com.alnevio.online.widget;

import android.content.DialogInterface;

class ClearCacheClickListener implements android.content.DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
        popup.progressDialog.show();
        (new CacheCleanThread(popup, popup.activity)).start();
    }

    final MorePopupWindow popup;

    ClearCacheClickListener(MorePopupWindow popupWindow)
    {
        super();
        popup = popupWindow;
    }
}
