/*
 * Builds a user row in code: a 60dp avatar in a framed cover at the top left, the bold name beside
 * its top, and along its bottom the subtitle, a quote mark and a like icon in a chain, with a
 * small grey text at the top right. All children are created and laid out once in the constructor;
 * callers fill them through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

public class UserInfoView extends RelativeLayout {
	
	private ImageView avatarImage;
	private TextView nameText;
	private TextView subtitleText;
	private TextView quoteText;	// 引号
	private ImageView likeIcon;
	private TextView countText;
	
	public UserInfoView(Context context) {
		super(context);
		
		ImageLoader skin = ImageLoader.getInstance();
		// 头像
		FrameLayout headFrame = new FrameLayout(context);
		headFrame.setBackgroundDrawable(skin.getDrawable(context, "head_cover.9.png"));
		headFrame.setId(1);
		final ImageView headTopImage = new ImageView(context);
		headTopImage.setBackgroundDrawable(skin.getDrawable(context, "head_top.9.png"));
		
		avatarImage = new ImageView(context);
		avatarImage.setId(1);
		// The avatar fills the frame; the head_top image is added after it, so it is drawn on top.
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headFrame.addView(avatarImage, avatarParams);
		headFrame.addView(headTopImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int width = DensityUtils.dipToPx(context, 60);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int padding = DensityUtils.dipToPx(context, 5);
		// 5dp margins on the left, top and right but none below; the view's own 5dp bottom padding
		// set at the end supplies that gap.
		params.setMargins(padding, padding, padding, 0);
		headFrame.setLayoutParams(params);
		addView(headFrame);
		
		// 昵称
		nameText = new TextView(context);
		nameText.setTextColor(Color.BLACK);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameText.setTypeface(null, Typeface.BOLD);
		nameText.setMaxLines(1);
		nameText.setEllipsize(TruncateAt.END);
		// One line only; the LEFT_OF rule below stops the name before the top-right text, so a
		// long name ends in an ellipsis.
		nameText.setId(2);
	
		// 副标题
		subtitleText = new TextView(context);
		subtitleText.setId(4);
		subtitleText.setTextColor(Color.GRAY);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subtitleText.setMaxLines(1);
		// One line of at most about 14 ems, so a long subtitle is ellipsized instead of pushing
		// the quote mark and like icon further right.
		subtitleText.setMaxEms(14);
		subtitleText.setEllipsize(TruncateAt.END);
		
		// 引号
		quoteText = new TextView(context);
		quoteText.setId(7);
		quoteText.setTextColor(Color.GRAY);
		quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		quoteText.setText("\"");
		
		// 赞图标
		likeIcon = new ImageView(context);
		likeIcon.setId(6);
		likeIcon.setImageDrawable(skin.getDrawable(context, "zan_pressed.png"));
		
		// 右上角文字
		countText = new TextView(context);
		countText.setId(5);
		countText.setTextColor(Color.GRAY);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		
		int width2 = DensityUtils.dipToPx(context, 50);
		params = new RelativeLayout.LayoutParams(width2, width2);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		padding = DensityUtils.dipToPx(context, 5);
		params.setMargins(padding, padding, padding, padding);
		
		// nickname align with head icon
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());
		nameParams.addRule(RelativeLayout.RIGHT_OF, headFrame.getId());
		nameParams.addRule(RelativeLayout.LEFT_OF, countText.getId());
		
		// subtitle align with head bottom
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// avatarImage.getId() is 1, the same id as headFrame, and RelativeLayout resolves ids
		// among its own children, so both rules anchor on headFrame.
		subtitleParams.addRule(RelativeLayout.ALIGN_BOTTOM, avatarImage.getId());
		subtitleParams.addRule(RelativeLayout.RIGHT_OF, avatarImage.getId());
		
		// quote follows the subtitle
		RelativeLayout.LayoutParams quoteParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		quoteParams.addRule(RelativeLayout.ALIGN_BOTTOM, avatarImage.getId());
		// Chained by id: the quote sits right of the subtitle (id 4), and the like icon right of
		// the quote (id 7).
		quoteParams.addRule(RelativeLayout.RIGHT_OF, subtitleText.getId());
		
		// zan icon follows the quote
		RelativeLayout.LayoutParams likeIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, headFrame.getId());
		likeIconParams.addRule(RelativeLayout.RIGHT_OF, quoteText.getId());
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = padding;
		params.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());
		// The top-right text shares the frame's top with the name and keeps 5dp from the right
		// edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// Adding order does not matter for the rules, as RelativeLayout resolves them by id when
		// it measures.
		addView(nameText, nameParams);
		addView(subtitleText, subtitleParams);
		addView(quoteText, quoteParams);
		addView(likeIcon, likeIconParams);
		addView(countText, params);
		
		setPadding(0, 0, 0, padding);
	}
	
	public ImageView getAvatarImage() {
		return avatarImage;
	}

	public TextView getNameText() {
		return nameText;
	}
	
	public TextView getSubtitleText() {
		return subtitleText;
	}
	
	public TextView getQuoteText() {
		return quoteText;
	}

	public ImageView getLikeIcon() {
		return likeIcon;
	}

	public TextView getCountText() {
		return countText;
	}


	
}
