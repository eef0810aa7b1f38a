/*
 * Builds a grid cell in code. An image is cropped to fill the cell, a translucent strip along its
 * bottom carries a flag icon and a one-line white title, and a selection mark sits in the
 * top-right corner, hidden at first. All of these are nested in one inner RelativeLayout that
 * fills this view. Callers set the content and toggle the selection mark through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class ThumbnailItemView extends RelativeLayout {

	private ImageView image;
	private TextView titleText;
	private RelativeLayout overlay;
	private ImageView flagIcon;
	private ImageView selectIcon;
	public ThumbnailItemView(Context context) {
		super(context);
		ImageLoader loader = ImageLoader.getInstance();
		RelativeLayout main = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image = new ImageView(context);
		image.setId(1);
		image.setAdjustViewBounds(true);
		// CENTER_CROP fills the whole cell and trims whatever overflows on the longer side,
		// instead of leaving empty bands.
		image.setScaleType(ScaleType.CENTER_CROP);
		LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLayoutParams.addRule(CENTER_IN_PARENT);
		main.addView(image, imageLayoutParams);

		overlay = new RelativeLayout(context);
		overlay.setId(4);
		// Alpha 50 out of 255 is a black tint at about 20% opacity.
		overlay.setBackgroundColor(Color.argb(50, 0, 0, 0));
		// The strip matches the image's bottom, left and right edges, and its height wraps the
		// flag and the title.
		LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		overlayLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
		overlayLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, image.getId());
		overlayLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, image.getId());

		flagIcon = new ImageView(context);
		flagIcon.setId(4);
		flagIcon.setAdjustViewBounds(true);
		flagIcon.setScaleType(ScaleType.CENTER_CROP);
		titleText = new TextView(context);
		titleText.setId(2);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		//设置背景为null
		titleText.setBackgroundDrawable(null);

		// The title follows the flag on its right with a 5dp gap. The flag sits 5dp from the
		// strip's left edge and is centred vertically.
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, flagIcon.getId());
		titleParams.leftMargin = DensityUtils.dipToPx(context, 5);
		LayoutParams flagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flagParams.leftMargin = DensityUtils.dipToPx(context, 5);
		flagParams.addRule(RelativeLayout.CENTER_VERTICAL);
		flagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		overlay.addView(titleText, titleParams);
		overlay.addView(flagIcon, flagParams);
		main.addView(overlay, overlayLayoutParams);
		
		// The mark is hidden at first; callers show it through getSelectIcon() for a selected
		// cell.
		selectIcon = new ImageView(context);
		selectIcon.setBackgroundDrawable(
				loader.getDrawable(context, "select_big.png"));
		selectIcon.setVisibility(View.GONE);
		LayoutParams selectParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		selectParams.addRule(ALIGN_PARENT_RIGHT);
		selectParams.addRule(ALIGN_PARENT_TOP);
		selectParams.rightMargin = DensityUtils.dipToPx(context, 5);
		selectParams.topMargin = DensityUtils.dipToPx(context, 5);
		selectParams.addRule(CENTER_VERTICAL);
		main.addView(selectIcon,selectParams);
		
		
		addView(main, layoutParams);
	}

	public ImageView getImage() {
		return image;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public ImageView getFlagIcon() {
		return flagIcon;
	}

	public ImageView getSelectIcon() {
		return selectIcon;
	}

}
