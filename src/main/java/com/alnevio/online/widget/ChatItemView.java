/*
 * Builds a chat-list row in code, once, in the constructor through initViews: a 60dp avatar frame
 * at the left of a padded RelativeLayout, a hidden badge overlapping its top right corner, a bold
 * name and a grey subtitle beside it, a top-right text and a hidden remove button at the right.
 * Callers fill and show the children through the getters or by their ids.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class ChatItemView extends LinearLayout {

	private ImageView avatarImage;
	private TextView nameText;
	private TextView badgeText;
	private TextView subtitleText;
	private TextView countText;
	private PressableImageView removeButton;

	private Context context;
	private ImageLoader skin = ImageLoader.getInstance();
	private FrameLayout avatarFrame;

	public ChatItemView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	private void initViews() {
		RelativeLayout container = new RelativeLayout(context);
		
		// 头像
		avatarFrame = new FrameLayout(context);
		// The frame's id is the anchor for the badge, name and subtitle rules, so it must be set
		// before those LayoutParams read it through getId().
		avatarFrame.setId(1);
		final ImageView headTopImage = new ImageView(context);
		
		avatarImage = new ImageView(context);
		avatarImage.setId(1);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		avatarParams.gravity = Gravity.CENTER;
		avatarFrame.addView(avatarImage, avatarParams);
		
		// Added after the avatar, so this image is drawn over it inside the frame.
		avatarFrame.addView(headTopImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int width = DensityUtils.dipToPx(context, 60);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int padding = DensityUtils.dipToPx(context, 5);
		avatarFrame.setLayoutParams(params);
		container.setPadding(padding, padding, padding, padding);
		container.addView(avatarFrame);

		// 未读消息标记
		badgeText = new TextView(context);
		// Starts GONE; callers reach it through getBadgeText or android.R.id.text1 to set the
		// count and show it.
		badgeText.setId(android.R.id.text1);
		badgeText.setText("1");
		badgeText.setGravity(Gravity.CENTER);
		badgeText.setVisibility(View.GONE);
		badgeText.setBackgroundDrawable(skin.getDrawable(context, "chatno_bg.png"));
		badgeText.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 5));
		badgeText.setTextColor(Color.WHITE);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, avatarFrame.getId());
		// Negative margins pull the badge back over the avatar: its left edge lands 18dp inside
		// the frame's right edge, 42dp from the frame's left with the 60dp frame, and its top sits
		// 3dp below the row's top, 2dp above the 5dp padding line.
		params.setMargins(-DensityUtils.dipToPx(context, 18), -DensityUtils.dipToPx(context, 2), 0, 0);
		container.addView(badgeText, params);
		
		countText = new TextView(context);
		// Created and given id 5 here, before nameText, because the name's LEFT_OF rule reads this
		// id; it is added to the container further down.
		countText.setId(5);

		// 昵称
		nameText = new TextView(context);
		nameText.setId(2);
		nameText.setTextColor(Color.BLACK);
		nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameText.setMaxLines(1);
		nameText.setEllipsize(TruncateAt.END);
		int subPadding = DensityUtils.dipToPx(context, 6);
		nameText.setPadding(subPadding, 0, 0, 0);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, avatarFrame.getId());
		params.addRule(RelativeLayout.RIGHT_OF, avatarFrame.getId());
		// Bounds the name on the right by the top-right text, so a long name ellipsizes before
		// reaching it instead of running underneath.
		params.addRule(RelativeLayout.LEFT_OF, countText.getId());
		params.topMargin = DensityUtils.dipToPx(context, 7);
		container.addView(nameText, params);

		
		// 副标题
		subtitleText = new TextView(context);
		subtitleText.setEllipsize(TextUtils.TruncateAt.END);
		subtitleText.setSingleLine();
		subtitleText.setId(android.R.id.text2);
		subtitleText.setTextColor(Color.GRAY);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, avatarFrame.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(subtitleText, params);
		
		
		// 右上角文字
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP, avatarFrame.getId());
		params.rightMargin = padding;
		// The 5dp right margin on top of the container's 5dp padding puts this text 10dp from the
		// row's right edge, level with the avatar's top.
		container.addView(countText, params);
		
		// 移除按钮
		removeButton = new PressableImageView(context);
		// Not focusable, so the button does not take focus away from the row that holds it.
		removeButton.setFocusable(false);
		removeButton.setPadding(0, 0, 0, 0);
		final Bitmap normalBitmap = skin.loadResBitmap(context, "removebtn_default.png");
		final Bitmap pressedBitmap = skin.loadResBitmap(context, "removebtn_pressed.png");
		removeButton.setNormalBitmap(normalBitmap);
		removeButton.setPressedBitmap(pressedBitmap);
		// The selector background uses the same two files as the normal and pressed bitmaps.
		removeButton.setBackgroundDrawable(skin.createSelector(context, "removebtn_default.png",
				"removebtn_pressed.png"));
		removeButton.setId(6);
		// Hidden at start and reachable by its id 6; no getter returns it.
		removeButton.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(removeButton, params);
	
		addView(container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getAvatarImage() {
		return avatarImage;
	}

	public TextView getNameText() {
		return nameText;
	}

	public TextView getBadgeText() {
		return badgeText;
	}

}
