package com.alnevio.online.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The constructor adds the icon that restartAnimation spins about its centre, once a second.
 * onShow and onHide do nothing.
 */
public class LoadingView extends FrameLayout{

	private ImageView iconView;
	private Animation spinAnimation;
	
	public LoadingView(Context context) {
		super(context);
		iconView = new ImageView(context);
		addView(iconView);
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(1000);
	}
	
	public void onShow(){
		
	}
	
	public void onHide(){
		
	}
	
	/**
	 * The running animation is cleared first so the spin restarts from its beginning.
	 */
	public void   restartAnimation(){
		iconView.clearAnimation();
		iconView.startAnimation(spinAnimation);
	}

}
