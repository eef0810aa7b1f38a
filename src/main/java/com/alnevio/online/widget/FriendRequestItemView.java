/*
 * Builds a list row for a friend request entirely in code. It shows a name, a single-line
 * scrolling subtitle and a status at top right, then a row of three equal-width buttons and a
 * check icon at the bottom right. It only creates and lays out views; the getters hand them to
 * whatever fills the row, which sets texts, visibility and click handling. Drawables and labels
 * are looked up by name through ImageLoader and StringResources.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

public class FriendRequestItemView extends RelativeLayout {
	private RelativeLayout contentLayout;
	private TextView nameView;
	private TextView subtitleView;
	private TextView statusView;
	private ImageView checkIcon;
	private TextView experienceButton;
	private TextView agreeButton;
	private TextView refuseButton;
	private LinearLayout buttonLayout;
	private Context context;
	/**
	 * The ImageLoader singleton, kept to build drawables and default/pressed selectors by file
	 * name.
	 */
	private ImageLoader skinManager;

	public FriendRequestItemView(Context context) {
		super(context);
		this.context = context;
		this.skinManager = ImageLoader.getInstance();
		initViews();
	}

	private void initViews() {
		// 10dp converted to pixels, reused as the common margin and padding so the row keeps even
		// spacing on any screen density.
		int space = DensityUtils.dipToPx(context, 10);

		contentLayout = new RelativeLayout(context);
		LayoutParams contentParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The background sits on contentLayout, which fills this view, so the row's whole area
		// shows it.
		contentLayout.setBackgroundDrawable(skinManager.getDrawable(context,
				"item_background.9.png"));
		this.addView(contentLayout, contentParams);

		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		nameView.setTextColor(Color.rgb(136, 115, 100));
		// Ids 1, 2 and 7 let later children be placed BELOW the name, the subtitle and the button
		// row; they need only be unique among contentLayout's children.
		nameView.setId(1);
		LayoutParams nameParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nameParams.topMargin = space;
		nameParams.addRule(ALIGN_PARENT_LEFT);
		nameParams.leftMargin = space;
		contentLayout.addView(nameView, nameParams);

		// Single line with MARQUEE ellipsizing, so long subtitles scroll rather than wrap; a
		// repeat limit of -1 makes the marquee repeat without end.
		subtitleView = new AlwaysFocusedTextView(context);
		subtitleView.setSingleLine(true);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setId(2);
		subtitleView.setEllipsize(TruncateAt.MARQUEE);
		subtitleView.setMarqueeRepeatLimit(-1);
		LayoutParams subtitleParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitleParams.leftMargin = space;
		// Vertical spacing here comes from padding on the view rather than margins, so it counts
		// toward the view's measured height.
		subtitleView.setPadding(0, space, 0, space);
		subtitleParams.addRule(RelativeLayout.BELOW, nameView.getId());
		contentLayout.addView(subtitleView, subtitleParams);

		statusView = new TextView(context);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		statusView.setTextColor(Color.GRAY);
		LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		statusParams.rightMargin = space;
		statusParams.topMargin = space;
		// No id is set, since no other child is placed relative to the status view.
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(statusView, statusParams);

		buttonLayout = new LinearLayout(context);
		buttonLayout.setId(7);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams buttonLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.BELOW, subtitleView.getId());
		buttonLayout.setPadding(space, space, space, space);
		contentLayout.addView(buttonLayout, buttonLayoutParams);

		// Width MATCH_PARENT with weight 1 on every button splits the row into three equal parts;
		// this one params object is shared by all three buttons.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int paddingH = DensityUtils.dipToPx(context, 10);
		buttonParams.setMargins(paddingH, 0, paddingH, 0);

		experienceButton = createButton("btn_msg_start_default.png",
				"btn_msg_start_pressed.png", StringResources.getString("experience"));
		buttonLayout.addView(experienceButton, buttonParams);

		agreeButton = createButton("btn_save_default.png",
				"btn_save_pressed.png", StringResources.getString("agree"));
		buttonLayout.addView(agreeButton, buttonParams);

		refuseButton = createButton("btn_msg_delete_default.png",
				"btn_msg_delete_pressed.png", StringResources.getString("refuse"));
		buttonLayout.addView(refuseButton, buttonParams);

		checkIcon = new ImageView(context);
		checkIcon.setBackgroundDrawable(skinManager.createSelector(context,
				"select_default.png", "select_pressed.png"));
		LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Combined with BELOW the button row and ALIGN_PARENT_BOTTOM, this places the icon under
		// the buttons at the bottom right corner.
		checkParams.addRule(ALIGN_PARENT_BOTTOM);
		checkParams.addRule(ALIGN_PARENT_RIGHT);
		checkParams.addRule(RelativeLayout.BELOW, buttonLayout.getId());
		contentLayout.addView(checkIcon, checkParams);
	}

	/**
	 * Buttons are TextViews with a centered label and a selector background that switches to the
	 * pressed image on touch; no click listener is set here.
	 */
	private TextView createButton(String defImage, String pressedImage,
			String text) {
		TextView button = new TextView(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundDrawable(skinManager.createSelector(context,
				defImage, pressedImage));
		int paddingV = DensityUtils.dipToPx(context, 5);
		button.setPadding(0, paddingV, 0, paddingV);
		return button;
	}

	public TextView getNameView() {
		return nameView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}

	public TextView getStatusView() {
		return statusView;
	}

	/**
	 * The three buttons are returned without listeners, so callers attach their own.
	 */
	public TextView getExperienceButton() {
		return experienceButton;
	}

	public TextView getAgreeButton() {
		return agreeButton;
	}

	public TextView getRefuseButton() {
		return refuseButton;
	}

	public ImageView getCheckIcon() {
		return checkIcon;
	}

	public LinearLayout getButtonLayout() {
		return buttonLayout;
	}

}
