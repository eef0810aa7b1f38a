/*
 * Builds a 50dp-high title bar in code: one full-width inner layout with a pressed-state
 * background holds a back icon at the left and a white title to its right. Callers set the icon
 * image and the title text through the two getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class TitleBarView extends RelativeLayout {

	private TextView titleText;
	private ImageView backIcon;
	
	public TitleBarView(Context context) {
		super(context);
		ImageLoader skin = ImageLoader.getInstance();
		
		RelativeLayout leftLayout = new RelativeLayout(context);
		leftLayout.setBackgroundDrawable(skin.createSelector(context, "", "home_title_btn_pressed.png"));
		
		backIcon = new ImageView(context);
		backIcon.setId(1);
		// The inner layout spans the full width, so its pressed background covers the whole bar,
		// not just the icon.
		addView(leftLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 50)));

		RelativeLayout.LayoutParams menuIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuIconParams.addRule(ALIGN_PARENT_LEFT);
		menuIconParams.addRule(CENTER_VERTICAL);
		menuIconParams.setMargins(DensityUtils.dipToPx(context, 12), 0, 0, 0);
		leftLayout.addView(backIcon, menuIconParams);

		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setId(2);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_VERTICAL);
		// The title follows the icon (id 1) with an 11dp gap; the icon itself sits 12dp from the
		// left edge.
		titleParams.addRule(RIGHT_OF, backIcon.getId());
		titleParams.setMargins(DensityUtils.dipToPx(context, 11), 0, 0, 0);
		leftLayout.addView(titleText, titleParams);
	}

	public TextView getTitleText() {
		return titleText;
	}

	public ImageView getBackIcon() {
		return backIcon;
	}

}
