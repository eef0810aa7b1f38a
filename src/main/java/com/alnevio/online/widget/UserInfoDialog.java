/*
 * Builds, in code, a dialog where the current user confirms nickname, gender and avatar before
 * saving. Fields are prefilled from SocialCore's stored user. The camera and album buttons go
 * through a PhotoPickerHelper bound to the hosting fragment, which must forward onActivityResult
 * here; the helper reports back through onPhotoPicked and onPhotoDeleted. Confirm validates the
 * nickname, builds a user from copyUser() with the edits, screens name and sign with WordFilter,
 * then shows a progress dialog and starts an upload thread.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.constant.PlaceholderText;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageCallback;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.WordFilter;

import java.io.File;

public class UserInfoDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PhotoPickCallback{
	Activity activity;
	SocialCore userManager;
	private ImageLoader skinManager;
	private RadioGroup genderGroup;
	private TextView confirmButton;
	private EditText nicknameEdit;
	private ImageView headImageView;
	/**
	 * Decoded bitmap of a newly picked photo; it is recycled before it is replaced.
	 */
	private Bitmap headBitmap;
	
	/**
	 * Remote avatar address from the stored profile; submit falls back to it when no local photo
	 * is set.
	 */
	private String headUrl;
	/**
	 * File path of a newly picked photo; null means the avatar stays headUrl.
	 */
	private String headPath;
	
	private View cameraButton;
	private View albumButton;
	/**
	 * Always holds the id of the checked radio button, which createRadioButton sets to 0 or 1.
	 */
	private int gender=0;//0:男
	private PhotoPickerHelper photoPicker;
	
	boolean scrollCheckEnabled = true;
	// 滚动检测: 上次与本次的scrollY，主线程Handler
	int scrollY;
	int lastScrollY;
	/**
	 * Created on the thread that builds the dialog, so posted work runs on that thread's looper.
	 */
	final Handler handler = new Handler();
	BaseFragment fragment;
	CallBack callback;
	LocationUploadThread saveThread;
	/**
	 * Shown while the upload runs; it cannot be cancelled by back or an outside tap.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * initView calls setContentView, so the no-title feature must be requested first; the window
	 * rejects feature requests once content is added.
	 */
	public UserInfoDialog(Activity activity,BaseFragment fragment){
		super(activity);
        getWindow().setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity, "dialog_bg.9.png"));
		userManager = SocialCore.getInstance();
		this.activity = activity;
		this.fragment = fragment;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		skinManager = ImageLoader.getInstance();
		initView();
	}

	/**
	 * Queues r on the handler so code on other threads can hand view work back to the dialog's
	 * thread.
	 */
	void post(Runnable r) {
		handler.post(r);
	}

	/**
	 * Builds the whole view tree top to bottom: title, nickname, gender, avatar row, hint,
	 * confirm. Listeners are attached only at the end, after loadUserInfo, so prefilling the
	 * gender group does not fire onCheckedChanged.
	 */
	private void initView() {
		
		progressDialog = new ProgressDialog(activity);
		
		progressDialog.setMessage(StringResources.getString("sava_userinfo_submitting"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		ScrollView contentView = new DialogScrollView(this,activity);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setFadingEdgeLength(0);

		contentView.setVerticalFadingEdgeEnabled(false);
		contentView.setHorizontalFadingEdgeEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setHorizontalFadingEdgeEnabled(false);

		int padding = DensityUtils.dipToPx(activity, 20);
		LinearLayout contentContainerView = new LinearLayout(activity);
		contentContainerView.setBackgroundColor(Color.WHITE);
		contentContainerView.setPadding(0, 0, 0, DensityUtils.dipToPx(activity, 10));
		contentContainerView.setOrientation(LinearLayout.VERTICAL);
		// The inner vertical container fills the scroll view and holds every row.
		contentView.addView(contentContainerView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		//title
		TextView titleText = new TextView(activity);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setBackgroundDrawable(skinManager.createSelector(activity, "home_tab_bg.png", ""));
		int titlePadding = DensityUtils.dipToPx(activity, 10);
		titleText.setPadding(0, titlePadding, 0, titlePadding);
		titleText.setTextColor(Color.rgb(87, 71, 71));
		titleText.setText("请确认你的信息");
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		contentContainerView.addView(titleText,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		//nickname
		LayoutParams layoutParams =new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 10), 0, 0, 0);
		contentContainerView.addView(createLabel(StringResources.getString("nickname")),layoutParams);
		
		// The layout params that createNicknameEdit sets on the edit are replaced when it is added
		// below with the shared params.
		nicknameEdit = createNicknameEdit();
		nicknameEdit.setPadding(0, DensityUtils.dipToPx(activity, 7), 0, DensityUtils.dipToPx(activity, 7));
		// the label and the edit share these layout params
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 3), DensityUtils.dipToPx(activity, 10), 0);
		contentContainerView.addView(nicknameEdit,layoutParams);
		
		//sex
		layoutParams =new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 10), 0, 0, 0);
		contentContainerView.addView(createLabel(StringResources.getString("sex")),layoutParams);
		RadioGroup.LayoutParams radioParams;
		genderGroup = new RadioGroup(activity);
		genderGroup.setOrientation(RadioGroup.HORIZONTAL);
		LinearLayout.LayoutParams genderGroupParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		genderGroupParams.setMargins(DensityUtils.dipToPx(activity, 10), 0, 0, 0);
		contentContainerView.addView(genderGroup,genderGroupParams);
		
		// Button ids 0 and 1 are also the gender values, so check(0) preselects the first button
		// and matches gender's default.
		genderGroup.addView(createRadioButton(StringResources.getString("man"), 0));
		radioParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The 20 dip left margin separates the second button from the first.
		radioParams.leftMargin = padding;
		genderGroup.addView(createRadioButton(StringResources.getString("woman"), 1),radioParams);
		genderGroup.check(0);
		
		//head
		LinearLayout headTitleLayout = new LinearLayout(activity);
		headTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(DensityUtils.dipToPx(activity, 20), DensityUtils.dipToPx(activity, 7), DensityUtils.dipToPx(activity, 20), 0);
		contentContainerView.addView(headTitleLayout,linearParams);
		
		//head left
		LinearLayout leftLayout = new LinearLayout(activity);
		leftLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Zero width with weight 1 on both halves splits the avatar row evenly between the image
		// and the buttons.
		headTitleLayout.addView(leftLayout,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		LinearLayout headImgLayout = new LinearLayout(activity);
		headImgLayout.setBackgroundDrawable(skinManager.getDrawable(activity, "userinfo_head_bg.9.png"));
		leftLayout.addView(headImgLayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		headImageView = new ImageView(activity);
		headImageView.setScaleType(ScaleType.CENTER_CROP);
		// A loading image stays in place until loadUserInfo or a picked photo replaces it.
		headImageView.setImageDrawable(skinManager.getDrawable(activity, "head_loading.png"));
		headImgLayout.addView(headImageView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		//head right
		LinearLayout rightLayout = new LinearLayout(activity);
		rightLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		headTitleLayout.addView(rightLayout,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		LinearLayout btnRightLayout = new LinearLayout(activity);
		// The listener receives this dialog, the button column and the avatar container, and runs
		// after each global layout.
		btnRightLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this,btnRightLayout,headImgLayout));
		btnRightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.addView(btnRightLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		//拍照
		cameraButton = createImageButton("camera_tx.png", StringResources.getString("camare"), "userinfodialog_camera.png", "userinfodialog_camera_bg_pressed.png");
		cameraButton.setPadding(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7), DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7));
		linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(DensityUtils.dipToPx(activity, 10), 0, 0, 0);
		btnRightLayout.addView(cameraButton,linearParams);
		//相册
		albumButton = createImageButton("album_tx.png", StringResources.getString("gallery"), "userinfodialog_album.png", "userinfodialog_camera_bg_press.png");
		albumButton.setPadding(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7), DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7));
		linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 10), 0, 0);
		btnRightLayout.addView(albumButton, linearParams);
		
		TextView defaultHeadTips = new TextView(activity);
		defaultHeadTips.setPadding(0, DensityUtils.dipToPx(activity, 5), 0, 0);
		defaultHeadTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		defaultHeadTips.setTextColor(Color.GRAY);
		defaultHeadTips.setText("没头像，没真相啊，亲！");
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 20), 0, 0, 0);
		contentContainerView.addView(defaultHeadTips, layoutParams);
		
		confirmButton = new TextView(activity);
		confirmButton.setText(StringResources.getString("confirm"));
		confirmButton.setBackgroundDrawable(skinManager.createSelector(activity, "userinfodialog_send.png", "userinfodialog_send_pressed.png"));
		confirmButton.setPadding(DensityUtils.dipToPx(activity, 50), DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 50), DensityUtils.dipToPx(activity, 15));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 20), DensityUtils.dipToPx(activity, 10), 0);
		contentContainerView.addView(confirmButton,layoutParams);
		
		setContentView(contentView);
		// Cropping is on, and results come back to this dialog through the PhotoPickCallback
		// methods.
		photoPicker = new PhotoPickerHelper(fragment);
		photoPicker.setCropEnabled(true);
		photoPicker.setCallback(this);
		
		loadUserInfo();
		
		confirmButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Copies the stored user into the form; with no user it returns early and the defaults stay:
	 * gender 0, empty nickname, loading image.
	 */
	private void loadUserInfo(){

		UserInfo user = SocialCore.getInstance().getUserInfo();
		if(user == null){
			return;
		}
		headUrl = user.getHeadUrl();
		// onPhotoDeleted is reused here: it starts loading headUrl into the image view and clears
		// headPath.
		onPhotoDeleted();
		nicknameEdit.setText(user.getDisplayName());
		// Only sex values 0 or 1 match a button id; any other value checks nothing, although
		// gender still takes that value.
		genderGroup.check(user.getSex());
		// The checked-change listener is not attached yet, so the stored sex is copied here.
		gender = user.getSex();
	}

	public void setCallBack(CallBack callBackListener){
		this.callback = callBackListener;
	}

	private TextView createLabel(String text) {
		TextView label = new TextView(activity);
		label.setText(text);

		label.setGravity(Gravity.LEFT);
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		label.setPadding(DensityUtils.dipToPx(activity, 2), DensityUtils.dipToPx(activity, 5), 0, 0);
		return label;
	}

	/**
	 * The button is a clickable LinearLayout with a pressed-state selector and one icon; the text
	 * argument is not placed in it.
	 */
	private View createImageButton(String imgIcon, String text, String drawable, String pressedDrawable) {
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setClickable(true);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundDrawable(skinManager.createSelector(activity, drawable, pressedDrawable));

		ImageView icon = new ImageView(activity);
		icon.setBackgroundDrawable(skinManager.getDrawable(activity, imgIcon));

		buttonLayout.addView(icon,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		return buttonLayout;
	}

	/**
	 * The id and the tag both carry the gender value. Left padding equal to the custom drawable's
	 * width keeps the label clear of it.
	 */
	private RadioButton createRadioButton(String text, int id) {
		RadioButton button = new RadioButton(activity);
		button.setId(id);
		button.setGravity(Gravity.LEFT | Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		button.setTextColor(Color.BLACK);
		button.setText(text);
		button.setTag(id);
		Drawable drawable = skinManager.createSelector(activity, "userinfodialog_radio_defualt.png", "userinfodialog_radio_pressed.png");
		button.setButtonDrawable(drawable);
		button.setPadding(drawable.getIntrinsicWidth(),0, 0, 0);
		return button;
	}

	private EditText createNicknameEdit() {
		EditText edit = new EditText(activity);
		// LengthFilter caps typed or pasted text at 12 characters.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		edit.setSingleLine();
		edit.setGravity(Gravity.LEFT | Gravity.CENTER);
		edit.setLines(1);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		edit.setTextColor(Color.BLACK);
		edit.setBackgroundDrawable(skinManager.getDrawable(activity, "uerinfo_edit.9.png"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int padding = DensityUtils.dipToPx(activity, 5);
		params.topMargin = padding;
		// Only the left padding is set here; initView then overwrites the top and bottom padding
		// with 7 dip.
		edit.setPadding(padding, edit.getPaddingTop(), edit.getPaddingRight(), edit.getPaddingBottom());
		edit.setLayoutParams(params);
		return edit;
	}

	/**
	 * Hides the soft keyboard before acting, so it does not cover the progress dialog or the
	 * picker; a failure there is only printed. Buttons are matched by identity.
	 */
	@Override
	public void onClick(View v) {
		try{
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = getCurrentFocus();
			if(view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(v == confirmButton){
			AnalyticsUtils.recordEvent(activity,"Improve_data");
			submit();
		}else if(v == cameraButton){
			photoPicker.takePhoto();
		}else if(v == albumButton){
			photoPicker.pickFromGallery();
		}
	}

	/**
	 * Called by the picker with a file path. An empty path or a missing file shows a toast and
	 * leaves the current avatar and headPath unchanged.
	 */
	@Override
	public void onPhotoPicked(String path) {
		if(StringUtils.isEmpty(path)||!new File(path).exists()){
			Toast.makeText(activity, StringResources.getString("get_pic_failed"), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Detaching the bitmap before recycling it keeps the view from drawing a recycled bitmap.
		headImageView.setImageBitmap(null);
		if(headBitmap != null && !headBitmap.isRecycled()){
			headBitmap.recycle();
		}
		headBitmap = BitmapUtils.decodeScaled(path, 250, 250,200);
		headImageView.setImageBitmap(headBitmap);
		// Stored last, so headPath is set only after the decode call has returned.
		headPath = path;
	}

	/**
	 * Starts loading the remote avatar and clears any local photo. The image view is updated only
	 * when the loader delivers a Bitmap; an empty headUrl loads nothing and the current image
	 * stays.
	 */
	@Override
	public void onPhotoDeleted() {
		if (!StringUtils.isEmpty(headUrl)) {
			skinManager.load(headUrl, new ImageCallback() {
				public void onStart() {
				}

				public void onSuccess(Object image) {
					if (image instanceof Bitmap) headImageView.setImageBitmap((Bitmap) image);
				}
			});
		}
		headPath = null;
	}

	/**
	 * The dialog gets no activity results of its own, so the host must pass them here for the
	 * camera and album flows to finish.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		photoPicker.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Validates, builds and uploads the edited user. Checks run in order: nickname, stored user,
	 * word filter; any failure shows a message and returns before the progress dialog appears.
	 */
	private void submit() {
		String tip = null;

		String nickname = nicknameEdit.getText().toString();

		// Empty and over-long nicknames share one tip; for example "abc" passes and "" stops here.
		if (StringUtils.isEmpty(nickname)) {
			tip = StringResources.getString("sava_userinfo_nickname_illegal_tip");
		} else if(nickname.length() > 12){
			tip = StringResources.getString("sava_userinfo_nickname_illegal_tip");
		}

		if (tip != null) {
			Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
			return;
		}

		if (saveThread == null || !saveThread.isAlive()) {

			UserInfo srcUser = userManager.getUserInfo();
			if (srcUser == null) {
				Toast.makeText(activity, StringResources.getString("sava_userinfo_failed"), Toast.LENGTH_SHORT).show();
				return;
			}
			// Edits go on the object returned by copyUser(); srcUser is only read.
			UserInfo user = srcUser.copyUser();
			user.setNickName(nicknameEdit.getText().toString());
			// Age is always sent as 18, the sign is carried over unchanged, and the area comes
			// from SocialCore's city.
			user.setAge(18);
			user.setSex(gender);
			user.setSign(srcUser.getSign());
			user.setArea(userManager.getCity());
			
			// A newly picked local photo wins over the remote address: after
			// onPhotoPicked("/x.jpg") headPath is "/x.jpg" and is sent; after onPhotoDeleted it is
			// null and headUrl is sent.
			if(!StringUtils.isEmpty(headPath)){
				user.setHeadUrl(headPath);
			}else{
				user.setHeadUrl(headUrl);
			}
			
			
			WordFilter wordFilter = WordFilter.getInstance();
			// Both the display name and the sign are screened, so an old sign with a filtered word
			// also blocks saving.
			if(wordFilter.containsWord(user.getDisplayName(), PlaceholderText.NAME_TEXT) || wordFilter.containsWord(user.getSign())){
				String tipString = StringResources.getString("sensitive_warn_tip");
				fragment.showToast(tipString);
				return;
			}
			// The progress dialog is shown before the thread starts; this class does not dismiss
			// it.
			progressDialog.show();
			new UserInfoUploadThread(this, user).start();
		}
	}


	/**
	 * checkedId is the id given in createRadioButton, so gender becomes 0 or 1.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		gender = checkedId;
	}
}
