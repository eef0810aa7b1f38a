/*
 * Builds a banner in code: an optional top image, hidden at start, above a backgrounded row
 * holding a short pressable title on the left and, to its right, a single-line marquee text that
 * scrolls while it has focus. A voice label and a picture icon share the marquee's spot but start
 * GONE. All drawables come from the shared ImageLoader by file name, and callers change texts and
 * visibility through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class MarqueeBannerView extends RelativeLayout {

    private Context context;
    private ImageLoader skin;
    private TextView marqueeText;
    private TextView voiceText;
    private TextView titleText;
    private ImageView pictureIcon;
    private ImageView bannerImage;
    private RelativeLayout marqueeContainer;

    public MarqueeBannerView(Context context) {
        super(context);
        this.context = context;
        skin = ImageLoader.getInstance();

        // Children are built first; the view's own padding of 5dp left and right and 3dp top and
        // bottom is applied afterwards.
        initViews();

        int horizontalPadding = DensityUtils.dipToPx(context, 5);
        int verticalPadding = DensityUtils.dipToPx(context, 3);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    private void initViews() {
        // 顶部横幅
        bannerImage = new ImageView(context);
        // Id 789 is what the content row's BELOW rule points at.
        bannerImage.setId(789);
        bannerImage.setAdjustViewBounds(true);
        // While the banner is GONE, RelativeLayout finds no visible anchor for BELOW, so the
        // content row starts at the top of this view's padding.
        bannerImage.setVisibility(View.GONE);
        bannerImage.setImageDrawable(skin.getDrawable(context, "rookie_maquee.png"));
        RelativeLayout.LayoutParams bannerImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bannerImageParams.addRule(ALIGN_PARENT_TOP);
        bannerImageParams.addRule(CENTER_HORIZONTAL);
        addView(bannerImage, bannerImageParams);

        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundDrawable(skin.getDrawable(context, "marquee_bg.9.png"));

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(BELOW, bannerImage.getId());
        addView(contentLayout, contentLayoutParams);

        titleText = new TextView(context);
        titleText.setId(1);
        titleText.setText("张三你好");
        // At most about four ems wide on one line, so a longer title is cut with an ellipsis.
        titleText.setMaxEms(4);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TruncateAt.END);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The selector switches between the normal and pressed backgrounds as the title is
        // pressed.
        titleText.setBackgroundDrawable(skin.createSelector(context, "game_comment_bg.9.png",
                "game_comment_pressed_bg.9.png"));
        titleText.setPadding(DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 7), DensityUtils.dipToPx(context, 10),
                DensityUtils.dipToPx(context, 7));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(BELOW, bannerImage.getId());
        params.setMargins(0, DensityUtils.dipToPx(context, 3), 0, 0);

        contentLayout.addView(titleText, params);

        // 走马灯背景
        marqueeContainer = new RelativeLayout(context);
        marqueeContainer.setBackgroundDrawable(skin.getDrawable(context, "findlayout.9.png"));
        marqueeContainer.setPadding(0, DensityUtils.dipToPx(context, 7), 0, DensityUtils.dipToPx(context, 7));

        RelativeLayout.LayoutParams marqueeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        marqueeParams.addRule(ALIGN_PARENT_LEFT);
        marqueeParams.setMargins(DensityUtils.dipToPx(context, 4), 0, DensityUtils.dipToPx(context, 1), 0);
        marqueeParams.addRule(BELOW, bannerImage.getId());

        marqueeText = new TextView(context);
        marqueeText.setSingleLine(true);
        // 设置单行进行走马灯
        marqueeText.setEllipsize(TruncateAt.MARQUEE);
        // TextView only scrolls a MARQUEE line while it is focused or selected, which is why the
        // view is made focusable in touch mode as well.
        marqueeText.setFocusable(true);
        marqueeText.setFocusableInTouchMode(true);
        marqueeText.setText("你们在哪里更和规范化个推广和丰田和个人怕");
        marqueeText.setTextColor(Color.BLACK);
        marqueeText.setGravity(Gravity.LEFT);

        // The same params object places the marquee text, the voice label and the picture icon, so
        // all three sit at the container's left with 4dp and 1dp side margins and overlap.
        marqueeContainer.addView(marqueeText, marqueeParams);

        // 语音按钮
        voiceText = new TextView(context);
        voiceText.setVisibility(View.GONE);
        voiceText.setText("语音");
        voiceText.setTextColor(Color.WHITE);
        voiceText.setBackgroundDrawable(skin.getDrawable(context, "blue_two_btn_default.9.png"));
        marqueeContainer.addView(voiceText, marqueeParams);

        // 图片图标
        pictureIcon = new ImageView(context);
        pictureIcon.setVisibility(View.GONE);
        pictureIcon.setBackgroundDrawable(skin.getDrawable(context, "marquee_picture.png"));
        marqueeContainer.addView(pictureIcon, marqueeParams);

        // New params for the marquee container itself: full width to the right of the title (id
        // 1), vertically centred, with a 5dp gap.
        marqueeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        marqueeParams.addRule(RIGHT_OF, titleText.getId());
        marqueeParams.addRule(CENTER_VERTICAL);
        marqueeParams.setMargins(DensityUtils.dipToPx(context, 5), 0, 0, 0);
        contentLayout.addView(marqueeContainer, marqueeParams);

    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * The voice label starts GONE; showing it is up to the caller.
     */
    public TextView getVoiceText() {
        return voiceText;
    }

    public TextView getMarqueeText() {
        return marqueeText;
    }

}
