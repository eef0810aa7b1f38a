package com.alnevio.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.DensityUtils;

class TipDialogTask implements Runnable {

	final HomeActivity activity;

	TipDialogTask(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.viewPager.setOffscreenPageLimit(2);
		SocialCore core = SocialCore.getInstance();
		if (core.isFirstRun()) {
			final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			LinearLayout container = new LinearLayout(activity);
			container.setOnClickListener(new DismissTipListener(this, dialog));
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundColor(Color.argb(125, 0, 0, 0));
			container.setGravity(Gravity.RIGHT);
			dialog.setContentView(container);

			ImageView bgView = new ImageView(activity);
			bgView.setBackgroundDrawable(activity.imageLoader.getDrawable(activity, "help_game_back_bg.png"));
			Drawable icon = activity.imageLoader.getDrawable(activity, "title_back_game.png");
			final int backIconPad = DensityUtils.dipToPx(activity, 3);
			bgView.setImageDrawable(icon);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.rightMargin = icon.getIntrinsicWidth() * 3 + backIconPad * 3;
			container.addView(bgView, param);

			bgView = new ImageView(activity);
			bgView.setBackgroundDrawable(activity.imageLoader.getDrawable(activity, "back_game_tip.png"));
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.rightMargin = icon.getIntrinsicWidth() * 3 + backIconPad * 3;
			param.topMargin = DensityUtils.dipToPx(activity, 10);
			container.addView(bgView, param);

			dialog.setOnDismissListener(new FirstRunDismissListener(this, core));
			dialog.show();
		}
	}

}
