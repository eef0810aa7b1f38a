/*
 * Every field starts null except host, which links the holder to its owning adapter and is the
 * only field set at construction.
 */
package com.alnevio.online.widget.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one row's child views for UserCheckAdapter.
 */
class ItemViewHolder
{
ImageView avatar;
TextView nameText;
TextView detailText;
ImageView genderIcon;
LinearLayout container;
CheckBox checkBox;
final UserCheckAdapter host;
  
  ItemViewHolder(UserCheckAdapter host)
  {
    this.host = host;
  }
}
