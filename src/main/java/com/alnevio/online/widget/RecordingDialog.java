/*
 * A non-cancellable, untitled dialog showing voice-recording feedback: an audio icon with a level
 * bar, overlaid by a cancel icon, above a status line and a time line. Everything is built in the
 * constructor; afterwards setRecordState switches between the recording look and the cancel look,
 * while getAmplitudeBar and getTimeText hand the bar and time views to callers.
 */
package com.alnevio.online.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

public class RecordingDialog extends Dialog {
	private Context context;
	private ImageView amplitudeBar;
	private TextView statusText;
	private TextView timeText;
	
	private int paddingDp = 20;
	private int textSizeSp = 15;
	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private ImageLoader skin = ImageLoader.getInstance();
	private ImageView audioIcon;
	private ImageView cancelIcon;

	public RecordingDialog(Context context) {
		super(context);
		this.context = context;

		// Window features must be requested before any content is added, so this runs before
		// initViews calls addContentView; otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Neither the back key nor a touch outside closes the dialog; the code that shows it must
		// dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(skin.getDrawable(this.context, "dialog_bg.9.png"));
		initViews();
	}

	private void initViews() {
		int iconSpacing = DensityUtils.dipToPx(context, 10);
		// Both spacings are given in dp and converted to pixels here: 10dp between icon and bar,
		// 20dp around the content.
		int padding = DensityUtils.dipToPx(context, paddingDp); // 对话框内边距
		// 创建根布局，给整个Dialog填充一个透明颜色的背景
		rootLayout = new RelativeLayout(context);
		// Clickable, so touches on the root and on the content layout are consumed there.
		rootLayout.setClickable(true);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// 创建内容布局
		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setPadding(padding, padding, padding, padding);
		contentLayout.setClickable(true);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(contentLayout, contentParams);
		
		RelativeLayout container = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(container, containerParams);
		
		LinearLayout amplitudeContainer = new LinearLayout(context);
		// Icon and bar sit side by side, aligned to the bottom of the row.
		amplitudeContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		RelativeLayout.LayoutParams amplitudeContainerParams = new RelativeLayout.LayoutParams(
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amplitudeContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(amplitudeContainer, amplitudeContainerParams);
		
		audioIcon = new ImageView(context);
		audioIcon.setId(234);
		audioIcon.setScaleType(ScaleType.FIT_XY);
		audioIcon.setImageDrawable(skin.getDrawable(context, "audio_image.png"));
		LinearLayout.LayoutParams audioIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amplitudeContainer.addView(audioIcon, audioIconParams);
		
		// 音量条
		amplitudeBar = new ImageView(context);
		amplitudeBar.setScaleType(ScaleType.FIT_XY);
		amplitudeBar.setBackgroundDrawable(skin.getDrawable(context, "amp_land_1.png"));
		LinearLayout.LayoutParams amplitudeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amplitudeParams.leftMargin = iconSpacing;
		amplitudeContainer.addView(amplitudeBar, amplitudeParams);
		
		// 取消图标
		cancelIcon = new ImageView(context);
		cancelIcon.setId(45234);
		cancelIcon.setScaleType(ScaleType.FIT_XY);
		cancelIcon.setImageDrawable(skin.getDrawable(context, "mediarecord_cancel.png"));
		// INVISIBLE rather than GONE, so the hidden icon still counts when the shared container
		// measures itself and its size does not change when setRecordState swaps which overlay is
		// visible.
		cancelIcon.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams cancelIconParams = new RelativeLayout.LayoutParams(
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the same container as the icon-and-bar row, so the two overlap;
		// setRecordState keeps only one of them visible.
		cancelIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(cancelIcon, cancelIconParams);

		
		// 状态文字
		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextColor(Color.WHITE);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		// Status and time lines stack below the icon area in the vertical column.
		contentLayout.addView(statusText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 录音时间
		timeText = new TextView(context);
		timeText.setGravity(Gravity.CENTER);
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		contentLayout.addView(timeText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		

		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addContentView(rootLayout, rootParams);
	}

	public ImageView getAmplitudeBar() {
		return amplitudeBar;
	}

	public TextView getTimeText() {
		return timeText;
	}

	/**
	 * STARTRECORD shows the icon and bar, sets the mediarecord_swipeup prompt and resets the time
	 * text and bar image; CONTINUERECORD shows the same views and prompt but leaves time and bar
	 * image as they are; RELEASESEND shows only the cancel icon with the mediarecord_releasesend
	 * prompt. A null state throws NullPointerException at the switch.
	 */
	public void setRecordState(RecordState state){
		switch(state){
			case STARTRECORD:
				cancelIcon.setVisibility(View.INVISIBLE);
				amplitudeBar.setVisibility(View.VISIBLE);
				audioIcon.setVisibility(View.VISIBLE);
				statusText.setText(StringResources.getString("mediarecord_swipeup"));
				timeText.setText("00:00/01:00");
				// Restores the bar to its first image, the same one initViews sets.
				amplitudeBar.setBackgroundDrawable(skin.getDrawable(context, "amp_land_1.png"));
				break;
	    	case CONTINUERECORD:
	    		cancelIcon.setVisibility(View.INVISIBLE);
	    		amplitudeBar.setVisibility(View.VISIBLE);
	    		audioIcon.setVisibility(View.VISIBLE);
	    		statusText.setText(StringResources.getString("mediarecord_swipeup"));
	    		break;
	    	case RELEASESEND:
	    		cancelIcon.setVisibility(View.VISIBLE);
	    		amplitudeBar.setVisibility(View.INVISIBLE);
	    		audioIcon.setVisibility(View.INVISIBLE);
	    		statusText.setText(StringResources.getString("mediarecord_releasesend"));
	    		break;
		}
	}
}
