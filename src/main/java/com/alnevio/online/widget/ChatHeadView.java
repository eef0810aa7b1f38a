/*
 * Builds a chat-head list row entirely in code. It has a 60-dip avatar frame with an overlay and a
 * bottom-right group icon, an unread badge over the frame's corner, a bold name, a grey subtitle,
 * right-aligned text and a hidden remove button. initViews creates every child once from the
 * constructor, and the getters expose them so callers can fill in data and toggle visibility.
 * Apart from placeholder text, the class sets no data itself. RelativeLayout rules read child ids
 * through getId() when addRule runs, so each anchor's id has to be set before the rules that point
 * at it.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class ChatHeadView extends LinearLayout{

	public ChatHeadView(Context context) {
		super(context);
		// The context field must be set before initViews runs, because initViews reads it for
		// every child and every dipToPx call.
		this.context = context;
		initViews();
	}
	
	private Context context;
	private ImageView headImage;
	private TextView nameText;
	private PressableImageView removeButton;
	private FrameLayout headFrame;
	private TextView unreadBadge;
	private ImageView groupIcon;
	private TextView subtitleText;
	private ImageView headTopImage;
	private TextView rightText;
	/**
	 * Field initialisers run before the constructor body, so this is already assigned when
	 * initViews uses it.
	 */
	private ImageLoader skinManager = ImageLoader.getInstance();
	
	private void initViews() {
		int rightTextMargin = DensityUtils.dipToPx(context, 5);
		int headSize = DensityUtils.dipToPx(context, 60);
		int subtitleRightMargin = DensityUtils.dipToPx(context, 50);
		RelativeLayout headLayout = new RelativeLayout(context);
		headFrame = new FrameLayout(context);
		headFrame.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_cover.9.png"));
		// The badge, name and right-text rules all use this id as their anchor through
		// headFrame.getId().
		headFrame.setId(1);
		headTopImage = new ImageView(context);
		headTopImage.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_top.9.png"));
		headImage = new ImageView(context);
		headImage.setId(1);
		FrameLayout.LayoutParams headImageParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		headFrame.addView(headImage, headImageParams);
		// FrameLayout draws later children on top, so adding the top image after headImage places
		// it over the avatar.
		headFrame.addView(headTopImage, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		groupIcon = new ImageView(context);
		groupIcon.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "group_icon.png"));
		LinearLayout iconLayout = new LinearLayout(context);
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The outer layout fills the frame and pushes its content to the bottom, and the inner row
		// pushes the icon right, which pins the group icon to the frame's bottom-right corner.
		iconLayout.setGravity(Gravity.BOTTOM);
		LinearLayout iconRow = new LinearLayout(context);
		iconRow.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		iconRow.setGravity(Gravity.RIGHT);
		iconRow.addView(groupIcon);
		iconLayout.addView(iconRow);
		FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headFrame.addView(iconLayout, iconLayoutParams);

		RelativeLayout.LayoutParams headFrameParams = new RelativeLayout.LayoutParams(headSize,
				headSize);
		headFrameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int headMargin = DensityUtils.dipToPx(context, 5);
		// Gives a 60 by 60 dip square with 5 dip of margin on the left, top and right and none at
		// the bottom.
		headFrameParams.setMargins(headMargin, headMargin, headMargin, 0);
		headFrame.setLayoutParams(headFrameParams);

		headLayout.addView(headFrame);

		unreadBadge = new TextView(context);
		unreadBadge.setId(android.R.id.text1);
		unreadBadge.setText("1");
		unreadBadge.setGravity(Gravity.CENTER);
		unreadBadge.setBackgroundDrawable(skinManager.getDrawable(context, "chatno_bg.png"));
		unreadBadge.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 5));
		unreadBadge.setTextColor(Color.WHITE);
		unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		badgeParams.addRule(RelativeLayout.RIGHT_OF, headFrame.getId());
		// RIGHT_OF starts the badge after the frame's 5 dip right margin, and this negative 18 dip
		// margin pulls it back. The badge therefore begins about 13 dip inside the frame's right
		// edge and overlaps the avatar.
		badgeParams.setMargins(
				-DensityUtils.dipToPx(context, 18),
				DensityUtils.dipToPx(context, 3),
				0, 0);
		headLayout.addView(unreadBadge, badgeParams);

		// rightText has to be created and given id 5 here, before nameParams uses it in LEFT_OF,
		// even though it is added to the layout further down.
		rightText = new TextView(context);
		rightText.setId(5);

		nameText = new TextView(context);
		nameText.setId(2);
		nameText.setTextColor(Color.BLACK);
		nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		nameText.setSingleLine(true);
		nameText.setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());
		nameParams.addRule(RelativeLayout.RIGHT_OF, headFrame.getId());
		// This pins the name between the head frame and the right text. Because it is single-line
		// with an end ellipsis, a long name is cut off rather than running under the right text.
		nameParams.addRule(RelativeLayout.LEFT_OF, rightText.getId());
		nameParams.leftMargin = DensityUtils.dipToPx(context, 2);
		nameParams.rightMargin = DensityUtils.dipToPx(context, 2);
		headLayout.addView(nameText, nameParams);

		subtitleText = new TextView(context);
		subtitleText.setEllipsize(TruncateAt.END);
		subtitleText.setSingleLine(true);
		subtitleText.setId(android.R.id.text2);
		subtitleText.setTextColor(Color.GRAY);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.ALIGN_LEFT, nameText.getId());
		subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The subtitle starts at the name's left edge and sits on the bottom of the layout. Its 50
		// dip right margin keeps its text out of the row's last 50 dip.
		subtitleParams.rightMargin = subtitleRightMargin;
		headLayout.addView(subtitleText, subtitleParams);

		RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTextParams.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());
		rightTextParams.rightMargin = rightTextMargin;
		headLayout.addView(rightText, rightTextParams);

		removeButton = new PressableImageView(context);
		// Keeping this button unfocusable lets a list still deliver item clicks to the row itself.
		removeButton.setFocusable(false);
		removeButton.setPadding(0, 0, 0, 0);
		removeButton.setNormalBitmap(skinManager.loadResBitmap(context, "removebtn_default.png"));
		removeButton.setPressedBitmap(skinManager.loadResBitmap(context, "removebtn_pressed.png"));
		removeButton.setBackgroundDrawable(skinManager.createSelector(context, "removebtn_default.png", "removebtn_pressed.png"));
		removeButton.setId(6);
		// The button starts hidden, and callers must make it visible through getRemoveButton.
		removeButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams removeButtonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		removeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		removeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headLayout.addView(removeButton, removeButtonParams);
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = DensityUtils.dipToPx(context, 5);
		headLayoutParams.setMargins(margin, margin, margin, 0);
		addView(headLayout, headLayoutParams);
		// The inner layout gets a 5 dip margin on the left, top and right, and this bottom padding
		// supplies the matching 5 dip underneath.
		setPadding(0, 0, 0, margin);
	}

	public ImageView getHeadImage() {
		return headImage;
	}

	public TextView getNameText() {
		return nameText;
	}

	public PressableImageView getRemoveButton() {
		return removeButton;
	}

	public FrameLayout getHeadFrame() {
		return headFrame;
	}

	public TextView getUnreadBadge() {
		return unreadBadge;
	}

	public ImageView getGroupIcon() {
		return groupIcon;
	}

	public TextView getSubtitleText() {
		return subtitleText;
	}

	public ImageView getHeadTopImage() {
		return headTopImage;
	}

	public TextView getRightText() {
		return rightText;
	}
}
