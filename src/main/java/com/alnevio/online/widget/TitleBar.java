/*
 * Builds a bar holding a 50dp-high pressable area with an icon at the left and a white 16sp title
 * beside it; callers fill both through getIcon and getTitleText.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class TitleBar extends RelativeLayout {
    private TextView titleText;
    private ImageView icon;

    public TitleBar(Context context) {
        super(context);
        RelativeLayout backBtn = new RelativeLayout(context);
        // The pressable area's background is an ImageLoader selector given
        // home_title_btn_pressed.png as its pressed image, in the same argument order
        // MorePopupWindow uses.
        backBtn.setBackgroundDrawable(ImageLoader.getInstance().createSelector(context, "", "home_title_btn_pressed.png"));

        icon = new ImageView(context);
        // Ids 1 and 2 are local to this area and let the title be placed RIGHT_OF the icon.
        icon.setId(1);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.setMargins(
                DensityUtils.dipToPx(context, 12),
                0,
                0,
                0);
        backBtn.addView(icon, iconLayoutParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setId(2);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title sits to the icon's right with an 11dp gap, while the icon itself is 12dp from
        // the left edge; both are vertically centred.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        textLayoutParams.setMargins(
                DensityUtils.dipToPx(context, 11),
                0,
                0,
                0);
        backBtn.addView(titleText, textLayoutParams);

        // The inner area spans the full width at a fixed 50dp height.
        RelativeLayout.LayoutParams backBtnLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dipToPx(context, 50));
        addView(backBtn, backBtnLayoutParams);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getIcon() {
        return icon;
    }
}
