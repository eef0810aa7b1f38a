/*
 * Holds the arguments a group was added with, so that ExpressionPanel.rebuild can replay them
 * through addGroupItems after the views are recreated; dir is null for built-in groups and a
 * resource path for zip groups.
 */
package com.alnevio.online.widget;

import android.graphics.drawable.Drawable;

class ExpressionGroup
{
    final ExpressionPanel panel;

    String name;
    Drawable normalIcon;
    Drawable selectedIcon;
    String[] emojiNames;
    String deleteKey;
    int rows;
    String dir;

    public ExpressionGroup(ExpressionPanel panel, String name, Drawable normalIcon, Drawable selectedIcon,
            String[] emojiNames, String deleteKey, int rows, String dir)
    {
        this.panel = panel;
        this.name = name;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.emojiNames = emojiNames;
        this.deleteKey = deleteKey;
        this.rows = rows;
        this.dir = dir;
    }
}
