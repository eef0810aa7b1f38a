/*
 * Dialog button handler that does nothing beyond the dialog's own closing, so choosing it leaves
 * the cache untouched.
 */
package com.alnevio.online.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
    }

    final MorePopupWindow popup;

    CancelClickListener(MorePopupWindow popupWindow)
    {
        super();
        popup = popupWindow;
    }
}
