/*
 * Builds one contact list row in code. On the left is a 60dp square avatar panel. In the middle is
 * a vertical column with the bold name, a badge row (an icon plus small white text) and a gray
 * one-line summary. On the right is an arrow icon. The constructor creates and lays out all the
 * children once, and the getters hand those same child views to callers, which fill in images and
 * text for each row.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

/**
 * 联系人列表项的自定义视图
 *
 */
public class ContactItemView extends LinearLayout
{
	private ImageView avatar;			// 头像
	private TextView nameText;			// 昵称
	private TextView summaryText;	   // 内容摘要
	private ImageView arrowIcon;		   // 右侧箭头
	
	
	private LinearLayout badgeLayout;
	private ImageView badgeIcon;
	private TextView badgeText;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public ContactItemView(Context context)
	{
		super(context);
		// Spacing is given in dp and converted to pixels so that it scales with screen density:
		// 5dp goes left and right, 2dp goes top and bottom.
		int padding = DensityUtils.dipToPx(context, 5);
		int verticalPadding = DensityUtils.dipToPx(context, 2);
		
		LinearLayout.LayoutParams labelParams;
		LinearLayout.LayoutParams avatarParams;
		FrameLayout.LayoutParams avatarFrameParams;
		
		// 主对象的布局属性
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, verticalPadding, padding, verticalPadding);

		// 头像对象的布局属性
		FrameLayout avatarPanel = new FrameLayout(context);
        // The panel is a FrameLayout, so its children stack in the order they are added: the white
        // avatarFrame first, then the avatar image on top of it.
        avatarPanel.setBackgroundColor(StorageConfig.themeColor);
		avatarPanel.setId(1);
		
		ImageView avatarFrame = new ImageView(context);
		avatarFrame.setBackgroundColor(Color.WHITE);
		
		avatar = new ImageView(context);
		avatar.setId(1);
		avatarFrameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
			LayoutParams.MATCH_PARENT);
		
		avatarPanel.addView(avatarFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		avatarPanel.addView(avatar, avatarFrameParams);
		
		// The fixed 60dp square, not the image, sets the avatar's footprint, and the right margin
		// leaves padding-wide space before the text column.
		int avatarSize = DensityUtils.dipToPx(context, 60);
		avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.setMargins(0, 0, padding, 0);
		
		avatarPanel.setLayoutParams(avatarParams);
		
		addView(avatarPanel);
		
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 makes the text column take all the width left after the avatar and the
		// wrap-content arrow.
		LinearLayout.LayoutParams contentParams = 
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		
		// 昵称对象的布局属性
		nameText = new TextView(context);
		nameText.setId(2);
		nameText.setTextColor(Color.BLACK);
		nameText.setSingleLine(true);
		nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// With text squeezed to 96% width, a 7 em cap, a single line and middle ellipsis, a long
		// name keeps its start and end and loses the middle.
		nameText.setTextScaleX(0.96f);
		nameText.setMaxEms(7);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		content.addView(nameText);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(789);
        RelativeLayout.LayoutParams relativeLayLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayLp.addRule(RelativeLayout.BELOW, nameText.getId());
        // 添加徽章
        badgeLayout = new LinearLayout(context);
        badgeLayout.setOrientation(LinearLayout.HORIZONTAL);
        badgeLayout.setId(3);
        // The badge row sits in its own RelativeLayout under the name and is centred vertically
        // there; because it is not clickable, taps on it are not consumed by it.
        badgeLayout.setClickable(false);
        badgeLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams badgeLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        badgeLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        badgeIcon = new ImageView(context);
        LinearLayout.LayoutParams badgeIconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 徽章的文字
        badgeText = new TextView(context);
        badgeText.setSingleLine();
        // The badge text is 9sp white and right-aligned; the icon is added first, so the text
        // follows it after a 1px margin.
        badgeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        badgeText.setTextColor(Color.WHITE);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        LinearLayout.LayoutParams badgeTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        badgeTextLp.leftMargin = 1;
        badgeLayout.addView(badgeIcon, badgeIconLp);
        badgeLayout.addView(badgeText, badgeTextLp);
        relativeLayout.addView(badgeLayout,badgeLayoutLp);
        content.addView(relativeLayout,relativeLayLp);

		summaryText = new TextView(context);
		summaryText.setTextColor(Color.GRAY);
		summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		summaryText.setSingleLine(true);
		// One line with end ellipsis keeps a long summary from making the row taller, and the 2dp
		// top padding separates it from the badge row.
		summaryText.setEllipsize(TextUtils.TruncateAt.END);
		summaryText.setPadding(0, DensityUtils.dipToPx(context, 2), 0, 0);
		content.addView(summaryText);

		
		addView(content, contentParams);
		
		// 向右箭头对象的布局属性
		arrowIcon = new ImageView(context);
		// The arrow drawable is looked up by file name through ImageLoader, and its wrap-content
		// params let the drawable's own size set its width.
		arrowIcon.setImageDrawable(ImageLoader.getInstance().getDrawable(context, "circle_click_default.png"));
		labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(arrowIcon, labelParams);
	}


	/**
	 * The getters return the live child views, so anything set on them changes this row directly.
	 */
	public ImageView getAvatar() {
		return avatar;
	}

	public TextView getNameText() {
		return nameText;
	}

	public LinearLayout getBadgeLayout() {
		return badgeLayout;
	}

	public ImageView getBadgeIcon() {
		return badgeIcon;
	}

	public TextView getBadgeText() {
		return badgeText;
	}

	public TextView getSummaryText()
	{
		return summaryText;
	}
	
	public ImageView getArrowIcon()
	{
		return arrowIcon;
	}
}
