package com.alnevio.online.widget;

import android.content.DialogInterface;

/**
 * Does nothing; the AlertDialog closes itself after a button click.
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final MorePopupWindow popup;

    CancelClickListener(MorePopupWindow popupWindow)
    {
        super();
        popup = popupWindow;
    }
}
