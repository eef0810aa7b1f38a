/*
 * Builds one friend row in code. A 60dp framed avatar sits on the left, an add button and a time
 * label sit on the right, and a middle column stacks the name, the level row and the status line.
 * Children are placed with RelativeLayout rules that refer to view ids, so a view must have its id
 * before another view's rule reads it. The constructor only builds and positions the views.
 * Callers fill them and show them through the getters, including the badge, which starts hidden.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class FriendItemView extends RelativeLayout {
	private ImageView avatar;
	private TextView nameText;
	private LinearLayout infoLayout;
	private ImageView levelIcon;
	private TextView levelText;
	private ImageView badge;
	private TextView timeText;
	private Button addButton;
	private TextView statusText;

	public FriendItemView(Context context) {
		super(context);
		// Pressed, selected and checked rows show light grey. The enabled state comes last because
		// a StateListDrawable uses the first state set that matches, so an enabled row that is
		// also pressed would otherwise stay white.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.argb(255, 240, 240, 240)));
		bg.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.argb(255, 240, 240, 240)));
		bg.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(Color.argb(255, 240, 240, 240)));
		bg.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(Color.WHITE));
		setBackgroundDrawable(bg);
		
		// The avatar sits between two nine-patch layers: the container's background draws beneath
		// it, and imageMask, added after the avatar, draws on top of it.
		FrameLayout headImageContainer = new FrameLayout(context);
		headImageContainer.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_cover.9.png"));
		headImageContainer.setId(1);
		ImageView imageMask = new ImageView(context);
		imageMask.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_top.9.png"));
		avatar = new ImageView(context);
		avatar.setId(1);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headImageContainer.addView(avatar, avatarParams);
		headImageContainer.addView(imageMask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The 60dp sides and the 5dp margins are converted to pixels for the current screen
		// density.
		int iconDimen = DensityUtils.dipToPx(context, 60);
		LayoutParams containerParams = new RelativeLayout.LayoutParams(iconDimen, iconDimen);
		containerParams.addRule(ALIGN_PARENT_LEFT);
		int padding = DensityUtils.dipToPx(context, 5);
		containerParams.setMargins(padding, padding, padding, padding);
		headImageContainer.setLayoutParams(containerParams);
		addView(headImageContainer);

		addButton = new Button(context);
		addButton.setPadding(0, 0, 0, 0);
		addButton.setBackgroundDrawable(ImageLoader.getInstance().createSelector(context, "btn_addfriend_default.png", "btn_addfriend_pressed.png"));
		addButton.setId(1234);
		// Pins the button to the row's right edge, centred vertically, with a 5dp gap to that
		// edge.
		LayoutParams addBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addBtnParams.setMargins(0, 0, padding, 0);
		addBtnParams.addRule(ALIGN_PARENT_RIGHT);
		addBtnParams.addRule(CENTER_VERTICAL);
		addView(addButton, addBtnParams);

		// timeText is created and given its id here, before the middle column, because the
		// column's LEFT_OF rules read that id. It is only added to this view near the end of the
		// constructor.
		timeText = new TextView(context);
		timeText.setId(1233);
		timeText.setSingleLine();
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		timeText.setTextColor(Color.GRAY);

		// The middle column. The infoLayout field is the level row returned by getInfoLayout().
		RelativeLayout middleColumn = new RelativeLayout(context);
		middleColumn.setId(456);
		// ALIGN_TOP and ALIGN_BOTTOM make the column as tall as the avatar block. RIGHT_OF and
		// LEFT_OF make it fill the width between the avatar and the time label.
		LayoutParams middleColumnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		middleColumnParams.addRule(ALIGN_TOP, headImageContainer.getId());
		middleColumnParams.addRule(ALIGN_BOTTOM, headImageContainer.getId());
		middleColumnParams.addRule(RIGHT_OF, headImageContainer.getId());
		middleColumnParams.addRule(LEFT_OF, timeText.getId());
		
		nameText = new TextView(context);
		nameText.setId(2);
		nameText.setTextColor(Color.BLACK);
		nameText.setSingleLine(true);
		nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		nameText.setEllipsize(TruncateAt.END);

		// The name is pinned to the top of the column with a 5dp right margin. Long names are cut
		// to one line with an ellipsis at the end.
		RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = DensityUtils.dipToPx(context, 5);
		nameTextParams.addRule(ALIGN_PARENT_TOP);
		nameTextParams.addRule(RIGHT_OF, headImageContainer.getId());
		nameTextParams.addRule(LEFT_OF, timeText.getId());
		nameTextParams.rightMargin = margin;
		middleColumn.addView(nameText, nameTextParams);

		statusText = new TextView(context);
		statusText.setTextColor(Color.GRAY);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		statusText.setSingleLine(true);
		statusText.setEllipsize(TruncateAt.END);
		statusText.setId(122);

		// BELOW the name and ABOVE the status line makes nameLayout fill the space between them.
		// The level row is centred vertically inside it.
		RelativeLayout nameLayout = new RelativeLayout(context);
		nameLayout.setId(789);
		LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameLayoutParams.addRule(BELOW, nameText.getId());
		nameLayoutParams.addRule(ABOVE, statusText.getId());
		this.infoLayout = new LinearLayout(context);
		this.infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.infoLayout.setId(3);
		this.infoLayout.setClickable(false);
		this.infoLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// margin is recomputed here and later reused as the badge's right margin.
		margin = DensityUtils.dipToPx(context, 5);
		infoParams.addRule(CENTER_VERTICAL);
		levelIcon = new ImageView(context);
		
		LinearLayout.LayoutParams levelIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		levelText = new TextView(context);
		levelText.setSingleLine();
		levelText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		levelText.setTextColor(Color.WHITE);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		LinearLayout.LayoutParams levelTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 1 here is a raw pixel value and is not scaled for density.
		levelTextParams.leftMargin = 1;
		this.infoLayout.addView(levelIcon, levelIconParams);
		this.infoLayout.addView(levelText, levelTextParams);
		nameLayout.addView(this.infoLayout, infoParams);
		middleColumn.addView(nameLayout, nameLayoutParams);

		LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusParams.rightMargin = DensityUtils.dipToPx(context, 5);
		// Pinning the status line to the column's bottom gives the top-to-bottom order name, level
		// row, status.
		statusParams.addRule(ALIGN_PARENT_BOTTOM);
		middleColumn.addView(statusText, statusParams);
		addView(middleColumn, middleColumnParams);

		// The time label sits at the top right, 5dp down and 8dp in from the edge.
		RelativeLayout.LayoutParams timeTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeTextParams.setMargins(0, DensityUtils.dipToPx(context, 5), DensityUtils.dipToPx(context, 8), 0);
		timeTextParams.addRule(ALIGN_PARENT_RIGHT);
		addView(timeText, timeTextParams);
		
		// The badge is a 30dp square in the bottom-right corner and stays hidden until a caller
		// shows it through getBadge().
		badge = new ImageView(context);
		badge.setVisibility(View.GONE);
		int badgeDimen = DensityUtils.dipToPx(context, 30);
		LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeDimen, badgeDimen);
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		badgeParams.setMargins(0, 0, margin, 0);
		addView(badge, badgeParams);
		
		// AbsListView.LayoutParams is the type a ListView or GridView expects for its children.
		// The 5dp bottom padding puts a gap under each row.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int bottomPadding = DensityUtils.dipToPx(context, 5);
		setPadding(0, 0, 0, bottomPadding);
	}

	/**
	 * Each getter returns the child view built in the constructor. No getter creates or replaces a
	 * view.
	 */
	public ImageView getAvatar() {
		return avatar;
	}

	public TextView getNameText() {
		return nameText;
	}

	public LinearLayout getInfoLayout() {
		return infoLayout;
	}

	public ImageView getLevelIcon() {
		return levelIcon;
	}

	public TextView getLevelText() {
		return levelText;
	}

	public ImageView getBadge() {
		return badge;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public Button getAddButton() {
		return addButton;
	}

	public TextView getStatusText() {
		return statusText;
	}
	
}
