/*
 * Builds a feed list row in code: a 60 dp photo frame on the left, a bold one-line title and a
 * grey subtitle beside it, and a like icon and like count on the right. Children are placed with
 * RelativeLayout rules that refer to the ids set in initViews, so those ids hold the layout
 * together. The getters hand the child views to the caller, which fills in the images and text.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;

/**
 * 列表项控件
 */
public class FeedItemView extends RelativeLayout {
	
	private Context context;
	
	private ImageView photoView;
	
	private TextView titleView;
	
	private TextView subtitleView;
	
	private ImageView likeIcon;
	
	private TextView likeCountView;
	
	private ImageLoader resourceLoader = ImageLoader.getInstance();
	
	public FeedItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		FrameLayout photoLayout = new FrameLayout(context);
		// Id 1 goes to both the frame and the photo inside it. RelativeLayout resolves rules only
		// against its own children, so rules naming id 1 line up with this frame.
		photoLayout.setId(1);
		
		ImageView pictureCover = new ImageView(context);
		photoView = new ImageView(context);
		photoView.setId(1);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
	    
		photoLayout.addView(photoView, params);
		// The cover is added second, so it is drawn over the photo.
		photoLayout.addView(pictureCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The frame is 60 dp square with 5 dp margins on every side, vertically centred at the
		// left edge.
		int size = DensityUtils.dipToPx(context, 60);
		LayoutParams layoutParams = new LayoutParams(size, size);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int margin = DensityUtils.dipToPx(context, 5);
		layoutParams.setMargins(margin, margin, margin, margin);
		photoLayout.setLayoutParams(layoutParams);
		addView(photoLayout);
		
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TruncateAt.END);
		titleView.setId(2);
		
		subtitleView = new TextView(context);
		subtitleView.setId(4);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TruncateAt.END);
		
		likeIcon = new ImageView(context);
		likeIcon.setId(6);
		likeIcon.setImageDrawable(resourceLoader.getDrawable(context, "zan_pressed.png"));
		
		likeCountView = new TextView(context);
		likeCountView.setId(5);
		likeCountView.setTextColor(Color.GRAY);
		likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		
		RelativeLayout.LayoutParams titleParams, subtitleParams, likeIconParams, likeCountParams;
		titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_TOP, photoView.getId());
		titleParams.addRule(RelativeLayout.RIGHT_OF, photoView.getId());
		// Pinning the title's right edge to the like count stops a long title from running under
		// the count; the title is cut with an ellipsis instead.
		titleParams.addRule(RelativeLayout.LEFT_OF, likeCountView.getId());
		
		subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.ALIGN_BOTTOM, photoView.getId());
		subtitleParams.addRule(RelativeLayout.RIGHT_OF, photoView.getId());
		
		likeIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, photoView.getId());
		// The like icon sits just after the subtitle's end, so it moves with the subtitle's width
		// and shares the photo's bottom edge.
		likeIconParams.addRule(RelativeLayout.RIGHT_OF, subtitleView.getId());
		
		likeCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeCountParams.addRule(RelativeLayout.ALIGN_TOP, photoView.getId());
		likeCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The 5 dp right margin keeps the count off the row's right edge.
		likeCountParams.rightMargin = margin;
		
		addView(titleView, titleParams);
		addView(subtitleView, subtitleParams);
		addView(likeIcon, likeIconParams);
		addView(likeCountView, likeCountParams);
		
		// The 5 dp bottom padding adds space under each row, below the photo frame's own margin.
		setPadding(0, 0, 0, margin);
	}

	/**
	 * Returned for the caller to load an image into; the cover drawn on top of it is not exposed.
	 */
	public ImageView getPhotoView() {
		return photoView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}
	
	public ImageView getLikeIcon() {
		return likeIcon;
	}
	
	public TextView getLikeCountView() {
		return likeCountView;
	}
	
}
