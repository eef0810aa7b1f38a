package com.alnevio.online.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The constructor adds no children, and onShow and onHide do nothing.
 */
public class LoadingView extends FrameLayout{

	private ImageView iconView;
	private Animation spinAnimation;
	
	public LoadingView(Context context) {
		super(context);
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
