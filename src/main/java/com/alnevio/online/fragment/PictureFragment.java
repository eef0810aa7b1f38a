/*
 * Shows one picture full screen, either for viewing or for confirming it before sending. onCreate
 * reads the thumbnail cache key, the image path and the select flag from the arguments.
 * onViewCreated shows the cached thumbnail at once and loads the full image through
 * PictureLoadCallback when a separate one is named. In select mode the title bar's OK button
 * returns the path with RESULT_OK; otherwise a tap on the picture or the loading area closes the
 * activity.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.widget.ZoomImageView;

public class PictureFragment extends BaseViewFragment implements
		OnClickListener {
	
	private String thumbnailKey;
	private String imagePath;
	ZoomImageView pictureView;
	LinearLayout loadingLayout;
	private boolean selectMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			thumbnailKey = bundle.getString("small");
			imagePath = bundle.getString("image_path");
			selectMode = bundle.getBoolean("select");
		}
		LogUtils.logDebug("KEY_SMALL:" + thumbnailKey + "|IMAGE_PATH_KEY:"
				+ imagePath);
		// With neither a thumbnail key nor a path there is nothing to show, so the activity is
		// asked to finish.
		if (StringUtils.isEmpty(thumbnailKey)
				&& StringUtils.isEmpty(imagePath)) {
			LogUtils
					.logDebug("PictureFragment warm: There is no transfer data");
			activity.finish();
		}
		setTitleBarEnabled(selectMode);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(selectMode){
			setTitle(StringResources.getString("send_picture"));
			titleExtraButton.setVisibility(View.GONE);
			titleExtraButton.setImageDrawable(resourceHelper.getDrawable(activity, "titile_ok.png"));
		
			backButton.setOnClickListener(this);
			titleExtraButton.setVisibility(View.VISIBLE);
			titleExtraButton.setOnClickListener(this);
		}else{
			setTitle(StringResources.getString("look_up_picture"));
			pictureView.setOnClickListener(this);
			loadingLayout.setOnClickListener(this);
			setTitleBarEnabled(false);
		}
		Object cache = resourceHelper.getCached(thumbnailKey);
		if (cache != null && cache instanceof Bitmap) {
			pictureView.setImage(BitmapUtils.createDrawable(activity, (Bitmap)cache), true);
		}

		// Skips the load only when a cached thumbnail exists and there is no distinct full image,
		// meaning the path is empty or equals the key. The loading view is then hidden and the
		// thumbnail is the final image.
		if (cache != null && (StringUtils.isEmpty(imagePath)
				|| imagePath.equals(thumbnailKey))) {
			loadingLayout.setVisibility(View.GONE);
			pictureView.setClickable(false);
			pictureView.setEnabled(true);
			
		}else{
			// The callback receives this fragment and the cached thumbnail, which may be null.
			resourceHelper.loadImage(imagePath, new PictureLoadCallback(PictureFragment.this,cache), true);
		}
	}

	@Override
	protected View createContentView() {
		RelativeLayout body = new RelativeLayout(activity);
		body.setGravity(Gravity.CENTER);
		body.setBackgroundColor(Color.DKGRAY);
		pictureView = new ZoomImageView(activity);
		// setLayerType exists from API 11, the level after GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Starts clickable but disabled; the thumbnail-only branch in onViewCreated reverses both
		// settings.
		pictureView.setClickable(true);
		pictureView.setEnabled(false);
		body.addView(pictureView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout = new LinearLayout(activity);
		loadingLayout.setGravity(Gravity.CENTER);
		body.addView(loadingLayout, loadingParams);
		ProgressBar bar = new ProgressBar(activity);
		loadingLayout.addView(bar);
		return body;
	}

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			activity.setResult(Activity.RESULT_CANCELED);
		}else if (titleExtraButton == v) {
			Intent intent = new Intent();
			intent.putExtra("image_path", imagePath);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		// Every click ends the activity. A tap on the picture sets no result, the back button sets
		// RESULT_CANCELED, and the OK button sets RESULT_OK with image_path.
		activity.finish();
	}

}
