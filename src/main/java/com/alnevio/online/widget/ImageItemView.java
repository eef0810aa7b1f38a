/*
 * Builds an image tile in code: a stretched main image with a translucent strip along its bottom
 * edge, holding a small thumbnail and a one-line title, plus a hidden 20dp badge at the top right.
 * The getters hand each view to the code that fills the tile, which supplies images, text and
 * badge visibility.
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

public class ImageItemView extends RelativeLayout {

	private ImageView imageView;
	private TextView titleView;
	private ImageView badgeView;
	private ImageView thumbnailView;
	private RelativeLayout overlayLayout;
	private Context context;

	public ImageItemView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	private void initViews() {
		RelativeLayout contentLayout = new RelativeLayout(context);
		LayoutParams contentParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		imageView = new ImageView(context);
		imageView.setId(1);
		imageView.setAdjustViewBounds(true);
		// FIT_XY stretches the bitmap to the view's bounds, ignoring its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(imageView, imageParams);

		overlayLayout = new RelativeLayout(context);
		// Id 4 repeats thumbnailView's id, but the two never resolve against each other: the
		// overlay's rules look among contentLayout's children, and the title's RIGHT_OF looks
		// among the overlay's children.
		overlayLayout.setId(4);
		// Black at alpha 90 of 255, so the image stays visible under the strip.
		overlayLayout.setBackgroundColor(Color.argb(90, 0, 0, 0));
		LayoutParams overlayParams = new LayoutParams(
				 LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Aligning bottom, left and right to the image makes the strip span the image width at its
		// lower edge.
		overlayParams.addRule(ALIGN_BOTTOM, imageView.getId());
		overlayParams.addRule(ALIGN_RIGHT, imageView.getId());
		overlayParams.addRule(ALIGN_LEFT, imageView.getId());

		thumbnailView = new ImageView(context);
		thumbnailView.setId(4);
		thumbnailView.setAdjustViewBounds(true);
		thumbnailView.setScaleType(ScaleType.CENTER_CROP);

		titleView = new TextView(context);
		titleView.setId(2);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		// Long titles lose their middle and keep both ends.
		titleView.setEllipsize(TruncateAt.MIDDLE);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setBackgroundDrawable(null);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RIGHT_OF, thumbnailView.getId());
		titleParams.rightMargin = DensityUtils.dipToPx(context, 5);
		
		LayoutParams thumbnailParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		thumbnailParams.leftMargin = DensityUtils.dipToPx(context, 5);
		thumbnailParams.addRule(ALIGN_PARENT_LEFT);
		thumbnailParams.addRule(CENTER_VERTICAL);

		overlayLayout.addView(titleView, titleParams);
		overlayLayout.addView(thumbnailView, thumbnailParams);

		contentLayout.addView(overlayLayout, overlayParams);

		badgeView = new ImageView(context);
		badgeView.setId(3);
		// Hidden and taking no space until a caller makes it visible through getBadgeView.
		badgeView.setVisibility(View.GONE);

		// A 20dp square placed 2dp in from the image's top and right edges.
		int size = DensityUtils.dipToPx(context, 20);
		int padding = DensityUtils.dipToPx(context, 2);
		LayoutParams badgeParams = new LayoutParams(size,
				size);
		badgeParams.addRule(ALIGN_TOP, imageView.getId());
		badgeParams.addRule(ALIGN_RIGHT, imageView.getId());
		badgeParams.setMargins(0, padding, padding, 0);
		contentLayout.addView(badgeView, badgeParams);

		this.addView(contentLayout, contentParams);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public ImageView getBadgeView() {
		return badgeView;
	}

	public ImageView getThumbnailView() {
		return thumbnailView;
	}

	public RelativeLayout getOverlayLayout() {
		return overlayLayout;
	}

}
