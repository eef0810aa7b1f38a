/*
 * A horizontal bar of pen settings: a dark toggle square followed by either a row of seven colour
 * swatches or a row of seven stroke sizes, with one row visible at a time. Clicking the toggle
 * swaps the rows; clicking a swatch or size moves the selection to it and reports the new value to
 * the matching listener. The first option of each row starts selected, and the getters return the
 * current choices.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevio.online.util.DensityUtils;

public class PenSettingBar extends LinearLayout implements OnClickListener {

	private Context context;
	/**
	 * Side length of every square item: 50dp converted to pixels in the constructor.
	 */
	public  int itemSize;
	private ImageView toggleIcon;
	private LinearLayout colorLayout;
	private LinearLayout sizeLayout;

	// 画笔粗细大小
	private int[] sizes = { 8, 7, 6, 5, 4, 3, 2 };
	// 画笔颜色
	private int[] colors = { Color.BLACK, Color.rgb(218, 63, 19),
			Color.rgb(249, 161, 37), Color.rgb(237, 210, 43),
			Color.rgb(107, 176, 25), Color.rgb(33, 126, 221),
			Color.rgb(139, 00, 255) };

	private ColorChangeListener colorListener;
	private OnStrokeWidthListener sizeListener;

	private int borderColor = Color.rgb(224, 224, 224);

	private int defaultSize = 50;

	/**
	 * The currently selected options; onClick deselects the old one and stores the new one.
	 */
	private CircleIndicatorView selectedSizeOption;
	private ColorSelectView selectedColorOption;

	public PenSettingBar(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(borderColor);
		itemSize = DensityUtils.dipToPx(context, defaultSize);
		initViews();
	}

	private void initViews() {
		toggleIcon = new ImageView(context);
		toggleIcon.setBackgroundColor(Color.DKGRAY);
		toggleIcon.setOnClickListener(this);
		// The toggle, each colour option and each size option are all itemSize squares.
		this.addView(toggleIcon, itemSize, itemSize);

		colorLayout = new LinearLayout(context);
		colorLayout.setOrientation(LinearLayout.HORIZONTAL);
		colorLayout.setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < colors.length; i++) {
			ColorSelectView colorOption = createColorOption(colors[i]);
			if (i == 0) {
				colorOption.setSelected(true);
				selectedColorOption = colorOption;
			}
			colorLayout.addView(colorOption, itemSize, itemSize);
		}
		this.addView(colorLayout, LayoutParams.MATCH_PARENT, itemSize);

		sizeLayout = new LinearLayout(context);
		sizeLayout.setOrientation(LinearLayout.HORIZONTAL);
		sizeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Each size in dp is converted to pixels and used as the indicator's radius, so sizes[0]=8
		// gives 8dp in pixels, the largest option.
		for (int i = 0; i < sizes.length; i++) {
			CircleIndicatorView sizeOption = createSizeOption(DensityUtils
					.dipToPx(context, sizes[i]));
			if (i == 0) {
				sizeOption.setSelected(true);
				selectedSizeOption = sizeOption;
			}
			sizeLayout.addView(sizeOption, itemSize, itemSize);
		}
		this.addView(sizeLayout, LayoutParams.MATCH_PARENT, itemSize);
		// The size row starts hidden, so the colour row shows first.
		sizeLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns 0 when nothing is selected; after initViews the first colour, black, is always
	 * selected.
	 */
	public int getSelectedColor() {
		int color = 0;
		if (selectedColorOption != null) {
			color = selectedColorOption.getColor();
		}
		return color;
	}

	/**
	 * Falls back to sizes[0] in pixels; otherwise returns the selected indicator's radius, the
	 * same value the size listener receives.
	 */
	public float getSelectedSize() {
		float size = DensityUtils.dipToPx(context, sizes[0]);
		if (selectedSizeOption != null) {
			size = selectedSizeOption.getRadius();
		}
		return size;
	}

	public CircleIndicatorView createSizeOption(float radius) {
		CircleIndicatorView sizeView = new CircleIndicatorView(context);
		sizeView.setRadius(radius);
		sizeView.setOnClickListener(this);
		return sizeView;
	}

	public ColorSelectView createColorOption(int color) {
		ColorSelectView colorView = new ColorSelectView(context);
		colorView.setColor(color);
		colorView.setOnClickListener(this);
		return colorView;
	}

	public void setColorListener(ColorChangeListener listener) {
		this.colorListener = listener;
	}

	public void setSizeListener(OnStrokeWidthListener listener) {
		this.sizeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A click on an ImageView swaps the visible row: colours are shown when they are hidden,
		// otherwise sizes are shown.
		if (v instanceof ImageView) {
			if (colorLayout.getVisibility() == View.GONE) {
				colorLayout.setVisibility(View.VISIBLE);
				sizeLayout.setVisibility(View.GONE);
			} else {
				colorLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.VISIBLE);
			}
		} else if (v instanceof CircleIndicatorView) {
			// With no listener registered, the click is ignored and the selection stays where it
			// was.
			if (sizeListener != null) {
				CircleIndicatorView sizeOption = (CircleIndicatorView) v;
				sizeOption.setSelected(true);
				selectedSizeOption.setSelected(false);
				selectedSizeOption = sizeOption;
				sizeListener.onStrokeWidthChanged(sizeOption.getRadius());
			}
		} else if (v instanceof ColorSelectView) {
			if (colorListener != null) {
				ColorSelectView colorOption = (ColorSelectView) v;
				colorOption.setSelected(true);
				selectedColorOption.setSelected(false);
				selectedColorOption = colorOption;
				colorListener.onColorChanged(colorOption.getColor());
			}

		}
	}

}
