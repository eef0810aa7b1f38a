/*
 * Builds a friend recommendation row in code. An avatar is framed between two nine-patch images,
 * the name sits to its right in bold black, and an info strip below the name holds an icon and
 * small white text. A check box overlaps the avatar's lower left corner. Children are tied
 * together by RelativeLayout rules that use the ids set in initViews, and the getters give the
 * caller the child views to fill.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class RecommendItemView extends RelativeLayout {
	private Context context;
	private ImageView avatarView;
	private CheckBox checkBox;
	private TextView nameView;
	private TextView infoView;
	private ImageView iconView;
	private LinearLayout infoLayout;
	
	public RecommendItemView(Context context) {
		super(context);
		// The row takes focus itself; the check box is made unfocusable later so it does not take
		// focus away from the row.
		setFocusable(true);
		this.context = context;
		initViews();
	}
	
	@SuppressWarnings("deprecation")
	public void initViews() {
		FrameLayout avatarLayout = new FrameLayout(context);
		// The frame's background is drawn behind the avatar, and the cover is added after it, so
		// the avatar sits between the two images.
		avatarLayout.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_cover.9.png"));
		avatarLayout.setId(1);
		ImageView avatarCover = new ImageView(context);
		avatarCover.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(context, "head_top.9.png"));
		avatarView = new ImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		avatarLayout.addView(avatarView, params);
		avatarLayout.addView(avatarCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The avatar frame is 50 dp square with a 5 dp left margin and no vertical centring, so it
		// sits at the top left.
		int size = DensityUtils.dipToPx(context, 50);
		LayoutParams layoutParams = new LayoutParams(size, size);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setMargins(DensityUtils.dipToPx(context, 5), 0, 0, 0);
		avatarLayout.setLayoutParams(layoutParams);
		addView(avatarLayout);
		
		nameView = new TextView(context);
		nameView.setId(2);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TruncateAt.END);
		// Fake bold thickens the paint's strokes rather than choosing a bold typeface.
		nameView.getPaint().setFakeBoldText(true);
		nameView.setTextColor(Color.BLACK);
		LayoutParams rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.RIGHT_OF, avatarLayout.getId());
		rParams.addRule(RelativeLayout.ALIGN_TOP, avatarLayout.getId());
		rParams.setMargins(DensityUtils.dipToPx(context, 5), 0, 0, 0);
		addView(nameView, rParams);
		
		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setId(53);
		infoLayout.setGravity(Gravity.CENTER);
		rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int infoMargin = DensityUtils.dipToPx(context, 5);
		rParams.setMargins(infoMargin, infoMargin, 0, 0);
		rParams.addRule(RelativeLayout.RIGHT_OF, avatarLayout.getId());
		// The strip goes below the name (id 2) and to the right of the avatar, with 5 dp left and
		// top margins.
		rParams.addRule(RelativeLayout.BELOW, getNameView().getId());
		iconView = new ImageView(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		infoView = new TextView(context);
		infoView.setSingleLine();
		infoView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		infoView.setTextColor(Color.WHITE);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 1 px gap separates the icon from the text.
		textParams.leftMargin = 1;
		infoLayout.addView(iconView, iconParams);
		infoLayout.addView(infoView, textParams);
		addView(infoLayout, rParams);
		
		checkBox = new CheckBox(context);
		checkBox.setFocusable(false);
		StateListDrawable checkDrawable = new StateListDrawable();
		// StateListDrawable uses the first state set the view matches, so the checked state must
		// come first. A checked box is also checkable and enabled, and would otherwise show the
		// default image.
		checkDrawable.addState(new int[]{android.R.attr.state_checked}, ImageLoader.getInstance().getDrawable(context, "friendrecommen_check_pressed.png"));
		checkDrawable.addState(new int[]{android.R.attr.state_checkable}, ImageLoader.getInstance().getDrawable(context, "friendrecommen_check_default.png"));
		checkDrawable.addState(new int[]{android.R.attr.state_enabled}, ImageLoader.getInstance().getDrawable(context, "friendrecommen_check_default.png"));
		checkBox.setButtonDrawable(checkDrawable);
		LayoutParams checkBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Negative margins of -5 dp left and -20 dp top pull the box up from below the avatar onto
		// its bottom-left corner; at density 2 these are -10 px and -40 px.
		int margin = DensityUtils.dipToPx(context, -5);
		checkBoxParams.setMargins(margin, DensityUtils.dipToPx(context, -20), 0, 0);
		checkBoxParams.addRule(BELOW, avatarLayout.getId());
		checkBoxParams.addRule(ALIGN_LEFT, avatarLayout.getId());
		addView(checkBox, checkBoxParams);
	}

	public ImageView getAvatarView() {
		return avatarView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getNameView() {
		return nameView;
	}

	public TextView getInfoView() {
		return infoView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public LinearLayout getInfoLayout() {
		return infoLayout;
	}
}
