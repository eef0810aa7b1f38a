/*
 * Plain ImageView whose only addition is a setter that shows a GifDrawable as its image drawable.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.ImageView;

import com.alnevio.libs.gif.GifDrawable;

/**
 * 聊天中的头像及图片，可显示GIF动画
 */
public class AvatarImageView extends ImageView {

	public AvatarImageView(Context context) {
		super(context);
	}

	public void setGifDrawable(GifDrawable drawable) {
		setImageDrawable(drawable);
	}
}
