/*
 * The chat input bar: a vertical layout with a bottom bar on top and, below it, a collapsible
 * panel that shows either a grid of extra actions or an expression picker. setup must run once
 * after construction and before any other call; it builds every view and leaves the layout in
 * text-input mode. Button clicks go through onClick into setInputMode, which stores the current
 * mode and restyles the send button from whether the field holds text; onTextChanged keeps that
 * styling and the sendMode flag in step while typing. Holding the press-to-talk button drives a
 * VoiceRecorder from onTouch, and chat events can add downloaded expressions or a graffiti item to
 * the panels.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.Goods;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.callback.ChatEventListener;
import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.storage.AppConstants;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.MusicPlayer;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.VoiceRecorder;
import com.alnevio.online.util.WordFilter;
import com.alnevio.online.widget.adapter.MoreItemAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class ChatBottomLayout extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnTouchListener, ChatEventListener {
	// 面板类型
	private static final int MORE = 0;
	/**
	 * Selectors passed to showPanel. They are separate from the MODE_ values even though
	 * EXPRESSION and MODE_INPUT share the value 1, so the two sets must not be mixed.
	 */
	private static final int EXPRESSION = 1;
	// 输入模式
	static final int MODE_INPUT = 1;
	/**
	 * Modes stored in inputMode. MODE_INPUT hides the keyboard, while MODE_OTHER shows the same
	 * text bar but focuses the field and opens the keyboard.
	 */
	private static final int MODE_VOICE = 2;
	static final int MODE_OTHER = 3;
	private static final int MODE_MORE = 4;
	private static final int MODE_EXPRESSION = 5;
	private Activity activity;

	/**
	 * Shared height of the action grid's container and of the expression panel, so switching
	 * between the two panel pages does not change the layout height; it is converted to pixels
	 * where it is used.
	 */
	private int panelHeightDp = 110;

	private int columnWidthDp = 60;
	private int spacingDp = 12;

	private LinearLayout bottomBar;
	private TextView pressTalkButton;
	private TextView voiceButton;
	private LinearLayout inputBar;
	EditText inputEditText;
	TextView sendButton;
	private ImageView expressionToggle;
	private RelativeLayout panelLayout;
	private GridView moreGrid;
	ExpressionPanel expressionView;
	private MoreItemAdapter moreAdapter;
	private View.OnClickListener sendListener;
	/**
	 * Filled by initEmojiNames; its length of 30 fixes how many entries the default expression
	 * group gets.
	 */
	private String[] emojiNames = new String[30];
	private ImageLoader skinResources = ImageLoader.getInstance();
	PhotoPickerHelper actionPopup;
	private PhotoPickCallback actionListener;
	public static EditText sharedInputEditText;
	/**
	 * Last mode given to setInputMode; onClick reads it to decide the next mode.
	 */
	private int inputMode;
	public VoiceRecorder voiceRecorder;
	private RecordingDialog recordingDialog;
	/**
	 * Set on each ACTION_DOWN. When true, recording is neither started on the press nor stopped on
	 * ACTION_UP.
	 */
	private boolean tooFrequent;

	/**
	 * True once the finger has swiped up past swipeThresholdPx during a recording press.
	 * ACTION_DOWN and a downward swipe clear it, and its negation is passed to stopRecording.
	 */
	public boolean releaseSendPending = false;
	/**
	 * Obtained on every ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so it is only
	 * valid during a press.
	 */
	private VelocityTracker velocityTracker = null;
	/**
	 * Reference Y for measuring swipe distance; it follows the finger whenever it moves in the
	 * direction that does not count.
	 */
	private int lastTouchY;
	private int swipeThresholdDp = 70;
	/**
	 * swipeThresholdDp in pixels, computed once in the constructor; at a density of 2.0 this is
	 * 140 px.
	 */
	private int swipeThresholdPx;

	private UserInfoDialog userInfoDialog;
	boolean userInfoShown = false;
	/**
	 * First ViewPager ancestor, found on the first press and cached for all later presses.
	 */
	private ViewParent pagerParent;
	BaseFragment fragment;
	/**
	 * True while the send button shows the send label and selector rather than the blank "more"
	 * look. onClick decides between sending and switching modes from the field's text, not from
	 * this flag.
	 */
	boolean sendMode = false;

	/**
	 * The context must be an Activity, because the cast below throws a ClassCastException
	 * otherwise.
	 */
	public ChatBottomLayout(Context context) {
		super(context);
		activity = (Activity) context;
		swipeThresholdPx = DensityUtils.dipToPx(context, swipeThresholdDp);
	}


	/**
	 * The order matters. Emoji names must exist before initExpressions, bottomBar before
	 * initInputBar adds into it, panelLayout before initExpressions adds expressionView, and
	 * the dialog from initVoice before the recorder is given it. setInputMode runs last because it
	 * touches every view.
	 */
	public void setup(BaseFragment target) {
		this.fragment = target;
		setClickable(false);
		setOrientation(LinearLayout.VERTICAL);
		initEmojiNames();
		initBottomBar();
		initInputBar();
		initPanel();
		initExpressions();
		initVoice();
		setInputMode(MODE_INPUT);

		// Created after the views so it can be handed the dialog that initVoice has just built.
		voiceRecorder = new VoiceRecorder(activity);
		voiceRecorder.setRecordDialog(recordingDialog);
	}

	private void initVoice() {
		recordingDialog = new RecordingDialog(activity);
	}

	/**
	 * Added first, so it sits above panelLayout, which initPanel adds after it.
	 */
	private void initBottomBar() {
		bottomBar = new LinearLayout(activity);
		bottomBar.setBackgroundDrawable(skinResources.getDrawable(activity,
				"chat_layout_bg.9.png"));
		bottomBar.setClickable(false);
		bottomBar.setGravity(Gravity.CENTER);
		bottomBar.setId(99);
		int padding = DensityUtils.dipToPx(activity, 10);
		bottomBar.setPadding(padding,  padding, padding , padding);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(bottomBar, itemParams);
	}

	/**
	 * Builds the bar as voiceButton, a weighted frame, then sendButton. The frame stacks the text
	 * bar and the press-to-talk button in the same space, and setInputMode shows one of them at a
	 * time.
	 */
	private void initInputBar() {
		// 声音
		voiceButton = new TextView(activity);
		voiceButton.setOnClickListener(this);
		bottomBar.addView(voiceButton, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        // input
		FrameLayout inputFrame = new FrameLayout(activity );
		// A width of 0 with weight 1 lets the frame take all the width left between the two
		// wrap-content buttons.
		LinearLayout.LayoutParams inputFrameParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		int margin = DensityUtils.dipToPx(activity, 8);
		inputFrameParams.setMargins(margin, 0, margin,   0);
		bottomBar.addView(inputFrame, inputFrameParams);
		//input
		inputBar = new LinearLayout(activity);
		inputBar.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		inputBar.setBackgroundDrawable(skinResources.getDrawable(activity,
				"edittext_bg.9.png"));
		
		inputFrame.addView(inputBar, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
 
		inputEditText = new EditText(activity);
 
		// Caps the field's visible height at three lines, so longer text scrolls inside it.
		inputEditText.setMaxLines(3);
		inputEditText.setBackgroundColor(Color.TRANSPARENT);// 设置输入框背景转透明

		inputEditText.setTextColor(Color.BLACK);
		int bottomPadding = DensityUtils.dipToPx(activity, 3);
		inputEditText.setPadding(0, 0,0,
				bottomPadding);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// This layout is the TextWatcher, so every edit goes through onTextChanged and can restyle
		// sendButton.
		inputEditText.addTextChangedListener(this);
		inputBar.addView(inputEditText,
				new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		// 表情
		expressionToggle = new ImageView(activity);

		expressionToggle.setOnClickListener(this);
		expressionToggle.setPadding(0, 0, 0, DensityUtils.dipToPx(activity, 3));
		expressionToggle.setImageDrawable(skinResources.createSelector(
				activity, "details_expression_btn_default.png",
				"details_expression_btn_pressed.png"));
		inputBar.addView(expressionToggle, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 按住说话
		int padding = DensityUtils.dipToPx(activity, 12);

		pressTalkButton = new TextView(activity);
		// Hidden until MODE_VOICE makes it visible and hides inputBar in its place.
		pressTalkButton.setVisibility(INVISIBLE);
		pressTalkButton.setTextColor(Color.BLACK);
		pressTalkButton.setGravity(Gravity.CENTER);
		pressTalkButton.setPadding(0, padding, 0, padding);
		// Only this button's touches reach onTouch, so recording can start only from here.
		pressTalkButton.setOnTouchListener(this);
		pressTalkButton.setText(StringResources.getString("chatbottom_presstalk"));
		pressTalkButton
				.setBackgroundDrawable(skinResources
						.createSelector(activity, "voicebar_default.9.png",
								"voicebar_pressed.9.png"));
		pressTalkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		inputFrame.addView(pressTalkButton,
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// 发送
		sendButton = new TextView(activity);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
				"details_more_btn_default.png",
						"details_more_btn_pressed.png"));
		sendButton.setOnClickListener(this);
		bottomBar.addView(sendButton, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		inputEditText.setOnTouchListener(new ChatBottomTouchListener(this));
	}

	/**
	 * Builds the panel hidden. The grid sits in a RelativeLayout of fixed panel height and is
	 * centred vertically inside it.
	 */
	private void initPanel() {
		moreAdapter = new MoreItemAdapter(activity);
		panelLayout = new RelativeLayout(activity);
		panelLayout.setBackgroundDrawable(skinResources.getDrawable(
				activity, "chat_layout_bg.9.png"));
		panelLayout.setVisibility(View.GONE);
		moreGrid = new GridView(activity);
		try {
			Class gridClass = moreGrid.getClass();
			// Invoked reflectively so the call is skipped rather than failing where GridView lacks
			// the method. Any exception is only logged.
			Method method = gridClass.getMethod("setOverScrollMode", int.class);
			method.setAccessible(true);
			method.invoke(moreGrid, View.OVER_SCROLL_NEVER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The column count follows the width. With 60 dp columns and 12 dp spacing, a 360 dp grid
		// fits 5 columns (5*60 + 4*12 = 348), not 6 (420).
		moreGrid.setNumColumns(GridView.AUTO_FIT);
		moreGrid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		moreGrid.setColumnWidth(DensityUtils.dipToPx(activity, columnWidthDp));
		moreGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		moreGrid.setHorizontalSpacing(DensityUtils.dipToPx(activity,  spacingDp));
		moreGrid.setVerticalSpacing(DensityUtils.dipToPx(activity, spacingDp));
		moreGrid.setAdapter(moreAdapter);
		RelativeLayout.LayoutParams moreGridParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreGridParams.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout moreGridLayout = new RelativeLayout(activity);
		moreGridLayout.addView(moreGrid, moreGridParams);

		panelLayout.addView(moreGridLayout,
				LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(activity, panelHeightDp));
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(panelLayout, panelParams);
		moreGrid.setOnItemClickListener(new ChatBottomItemClickListener(this));
	}

	/**
	 * Adds a default group built from emojiNames, using the first name's image as its icon. It
	 * then loads every expression pack the database lists under the EXPRESSION type whose file
	 * already exists under packageDir; listed packs with no file are skipped.
	 */
	private void initExpressions() {
		expressionView = new ExpressionPanel(activity, this.fragment,
				inputEditText, DensityUtils.dipToPx(activity, panelHeightDp));
		Drawable gifIcon = ImageLoader.getInstance().getDrawable(activity,
				AppConstants.emojiPrefix + emojiNames[0] + ".png");
		expressionView.addGroup("default", gifIcon, gifIcon, emojiNames,
				"expression_del.png", 2);
		List<Goods> list = new GoodsSqliteHelper(activity)
				.listByType(MessageExtraType.EXPRESSION.getValue());
		for (int i = 0; i < list.size(); i++) {
			Goods goods = list.get(i);
			// Built the same way as the path in onChatEvent, so packs loaded at start-up and packs
			// added later resolve to the same file.
			String filepath = StorageConfig.packageDir
					+ FileUtils.toSafeFileName(goods.getGoodsAddress());
			File file = new File(filepath);
			if (file.exists()) {
				expressionView.loadEmojiFile(filepath);
			}

		}

		RelativeLayout.LayoutParams expressionViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		panelLayout.addView(expressionView, expressionViewParams);
		// Posted, so it runs on the UI thread only after the current setup and layout work is
		// done.
		expressionView.post(new HideViewRunnable(this));
	}

	/**
	 * Must be called before photo results can be routed. It copies actionListener as it is at this
	 * moment, so a later setActionListener call does not reach a popup that already exists.
	 */
	final void createActionPopup() {

		actionPopup = new PhotoPickerHelper(this.fragment);
		actionPopup.setCropEnabled(false);
		actionPopup.setShowDelete(false);
		actionPopup.setCallback(actionListener);
	}

	public void setActionListener(PhotoPickCallback actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * The number runs one ahead of the index: slot 0 gets "emoji_1" and slot 29 gets "emoji_30".
	 */
	void initEmojiNames() {
		int i = 1;
		for (int j = 0; j < this.emojiNames.length; j++) {
			this.emojiNames[j] = ("emoji_" + i);
			i++;
		}
	}

	public EditText getInputEditText() {
		return this.inputEditText;
	}

	/**
	 * Always makes the panel visible. A value other than MORE or EXPRESSION leaves both children
	 * as they were.
	 */
	private void showPanel(int panel) {
		panelLayout.setVisibility(View.VISIBLE);
		switch (panel) {
		case MORE:
			moreGrid.setVisibility(View.VISIBLE);
			expressionView.setVisibility(View.GONE);
			break;
		case EXPRESSION:
			moreGrid.setVisibility(View.GONE);
			expressionView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Every branch restyles sendButton. A non-empty field gets the send label, 5 dp padding, the
	 * send selector and sendMode true; otherwise the button goes back to the blank "more" look.
	 * The branches differ in keyboard and panel: MODE_INPUT hides both, MODE_OTHER hides the panel
	 * and opens the keyboard, and MODE_EXPRESSION and MODE_MORE hide the keyboard and open their
	 * panel page. An unknown value only updates inputMode.
	 */
	public void setInputMode(int mode) {
		inputMode = mode;

		switch (mode) {
		case MODE_INPUT:
			// This is the same test onTextChanged uses, so after a mode switch sendMode matches
			// what the field holds.
			if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
				this.sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
				int padding = DensityUtils.dipToPx(activity, 5);
				this.sendButton.setPadding( padding,  padding,  padding, padding);
				this.sendMode = true;
				this.sendButton.setBackgroundDrawable(skinResources
						.createSelector(
								activity,
								"details_send_btn_default.png",
								"details_send_pressed.png"));
			}else{
				sendButton.setText("");
				sendButton.setPadding(0, 0, 0, 0);
				sendMode = false;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_more_btn_default.png",
								"details_more_btn_pressed.png"));
			}
			this.voiceButton.setBackgroundDrawable(this.skinResources
					.createSelector(activity, "details_voice_btn_default.png",
							"details_voice_btn_pressed.png"));
			this.inputBar.setVisibility(View.VISIBLE);
			this.pressTalkButton.setVisibility(View.INVISIBLE);
			AppUtils.hideSoftInput(activity);
			hidePanel();
			break;
		// The field is hidden in voice mode, so the button always returns to the "more" look even
		// when text is still in the field.
		case MODE_VOICE:
			sendButton.setText("");
			sendButton.setPadding(0, 0, 0, 0);
			sendMode = false;
			sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_more_btn_default.png",
							"details_more_btn_pressed.png"));
			voiceButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_keyboard_btn_default.png",
							"details_keyboard_btn_pressed.png"));
			inputBar.setVisibility(View.GONE);
			pressTalkButton.setVisibility(View.VISIBLE);
			AppUtils.hideSoftInput(activity);
			hidePanel();
			break;
		case MODE_OTHER:
			// 设置按钮
			if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
				sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
				int padding = DensityUtils.dipToPx(activity, 5);
				sendButton.setPadding(padding, padding, padding, padding);
				sendMode = true;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_send_btn_default.png",
								"details_send_pressed.png"));
			} else {
				sendButton.setText("");
				sendButton.setPadding(0, 0, 0, 0);
				sendMode = false;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_more_btn_default.png",
								"details_more_btn_pressed.png"));
			}
			voiceButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_voice_btn_default.png",
							"details_voice_btn_pressed.png"));
			inputBar.setVisibility(View.VISIBLE);
			pressTalkButton.setVisibility(View.INVISIBLE);
			//隐藏面板
			 hidePanel();
			// Focus comes first so the keyboard opened next is bound to the field.
			inputEditText.requestFocus();
			AppUtils.showSoftInput(activity, inputEditText);
			break;
		case MODE_EXPRESSION:
			if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
				sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
				int padding = DensityUtils.dipToPx(activity, 5);
				sendButton.setPadding(padding,  padding, padding , padding);
				sendMode = true;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_send_btn_default.png",
								"details_send_pressed.png"));
			} else {
				sendButton.setText("");
				sendButton.setPadding(0, 0, 0, 0);
				sendMode = false;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_more_btn_default.png",
								"details_more_btn_pressed.png"));
			}
			voiceButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_voice_btn_default.png",
							"details_voice_btn_pressed.png"));
			inputBar.setVisibility(View.VISIBLE);
			pressTalkButton.setVisibility(View.INVISIBLE);
			AppUtils.hideSoftInput(activity);
			showPanel(EXPRESSION);
			break;
		case MODE_MORE:
			if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
				sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
				int padding = DensityUtils.dipToPx(activity, 5);
				sendButton.setPadding(padding,  padding, padding , padding);
				sendMode = true;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_send_btn_default.png",
								"details_send_pressed.png"));
			} else {
				sendButton.setText("");
				sendButton.setPadding(0, 0, 0, 0);
				sendMode = false;
				sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
						"details_more_btn_default.png",
								"details_more_btn_pressed.png"));
			}
			voiceButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_voice_btn_default.png",
							"details_voice_btn_pressed.png"));
			inputBar.setVisibility(View.VISIBLE);
			pressTalkButton.setVisibility(View.INVISIBLE);
			AppUtils.hideSoftInput(activity);
			showPanel( MORE);
			break;

		}
	}

	/**
	 * Returns true only when it actually hid a visible panel, so a caller can tell whether
	 * anything was dismissed. inputMode is left unchanged, so after dismissing from
	 * MODE_EXPRESSION the next expression-toggle tap goes to MODE_INPUT.
	 */
	public boolean dismissPanel() {
		if ((this.panelLayout != null)
				&& (this.panelLayout.getVisibility() == View.VISIBLE)) {
			this.panelLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * The null check allows a call made before initPanel has run.
	 */
	private void hidePanel() {
		if (panelLayout != null) {
			panelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A profile gate runs first. If the current user has sex or age of -1, or an empty area or
	 * display name, any click opens UserInfoDialog instead, and userInfoShown is set so later
	 * activity results go to that dialog. When getUserInfo returns null the gate is skipped.
	 */
	@Override
	public void onClick(View v) {
		UserInfo userInfo = SocialCore.getInstance().getUserInfo();
		if (userInfo != null) {
			int sex = userInfo.getSex();
			int age = userInfo.getAge();
			String area = userInfo.getArea();
			CharSequence nickName = userInfo.getDisplayName();
			if ((sex == -1) || (age == -1) || StringUtils.isEmpty(area)
					|| StringUtils.isEmpty(nickName)) {
				userInfoShown = true;
				userInfoDialog = new UserInfoDialog(activity, fragment);
				userInfoDialog.setCallBack(new InputCallBack(this));
				userInfoDialog
						.setOnDismissListener(new DismissResetListener(this));
				userInfoDialog.show();
				return;
			}
		}

		if (v == this.expressionToggle) {
			if (this.inputMode == MODE_EXPRESSION) {
				setInputMode(MODE_INPUT);
			} else {
				setInputMode(MODE_EXPRESSION);
			}
		} else  {
			// Mode switching happens when the field is empty, when the voice button is tapped, or
			// when in voice mode; otherwise the tap is a send. With "hi" in the field in
			// MODE_INPUT, sendButton sends; with an empty field it opens MODE_MORE. In MODE_VOICE
			// with leftover text, sendButton opens MODE_MORE rather than sending.
			if (StringUtils.isEmpty(inputEditText.getText().toString())
					|| v == voiceButton || inputMode == MODE_VOICE) {
				switch (inputMode) {
				case MODE_INPUT:
					if (v == voiceButton) {
						setInputMode(MODE_VOICE);
					} else if (v == sendButton) {
						setInputMode(MODE_MORE);
					}
					break;
				case MODE_VOICE:
					if (v == voiceButton) {
						setInputMode(MODE_OTHER);
					} else if (v == sendButton) {
						setInputMode(MODE_MORE);
					}
					break;
				case MODE_OTHER:
					if (v == voiceButton) {
						setInputMode(MODE_VOICE);
					} else if (v == sendButton) {
						setInputMode(MODE_MORE);
					}
					
					break;
				case MODE_EXPRESSION:
					if (v == voiceButton) {
						setInputMode( MODE_VOICE);
					} else if (v == sendButton) {
						setInputMode(MODE_MORE);
					}
					
					break;
				case MODE_MORE:
					if (v == voiceButton) {
						setInputMode(MODE_VOICE);
					} else if (v == sendButton) {
						// With the action panel open and the field empty, the same button closes
						// the panel and returns to text input.
						setInputMode(MODE_INPUT);
					}
					
					break;
	
				}
			} else {
				// 避免连续点击发送
				if (TimeUtils.isRepeatedTap()){
					return;
				}
				// A blocked message only shows a toast and leaves its text in the field. An
				// allowed one is passed to sendListener with sendButton as the view, and this
				// layout does not clear the field itself.
				if(WordFilter.getInstance().containsWord(inputEditText. getEditableText().toString())){
					String msg = StringResources.getString("sensitive_warn_tip");
					Toast.makeText(activity, msg,
							   Toast.LENGTH_SHORT).show();
					return ;
				}
				if (sendListener != null) {
					sendListener.onClick(this.sendButton);
				}
			}
			
		}
		
	}

	/**
	 * Results go to the profile dialog once it has been shown in this layout, otherwise to the
	 * photo picker created by the most recent createActionPopup call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (userInfoShown) {
			if (userInfoDialog != null) {
				userInfoDialog.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			if (actionPopup != null) {
				actionPopup.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void setSendListener(View.OnClickListener sendlistener) {
		this.sendListener = sendlistener;
	}


	/**
	 * onTouch turns these off from press to release, so taps on them are ignored while a recording
	 * press is held.
	 */
	public void setButtonsClickable(boolean clickable) {
		voiceButton.setClickable(clickable);
		sendButton.setClickable(clickable);
	}

	/**
	 * Always returns true, which consumes the whole gesture so the move and up events keep
	 * arriving here.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			// Walks getParent upward until a ViewPager or the top of the tree is reached. The
			// result is cached, so the search runs only once.
			if (pagerParent == null) {
				ViewParent parent = null;
				do{
					parent = parent == null ? getParent()
							: parent.getParent();
					if ((parent instanceof ViewPager)) {
						pagerParent = parent;
						break;
					}
				}while (parent != null);
			}

			if (pagerParent != null) {
				// Stops the pager from taking over the gesture, so finger movement during
				// recording does not turn its pages.
				pagerParent.requestDisallowInterceptTouchEvent(true);
			}

			this.releaseSendPending = false;

			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(e);

			setButtonsClickable(false);
			// 防止过于频繁地录音
			tooFrequent = TimeUtils.isRepeatedWithin(1200);
			if (!tooFrequent) {
				voiceRecorder.startRecording();
			}
			// 中断播放
			MusicPlayer.getInstance().stop();

			 lastTouchY = (int) e.getY();
			pressTalkButton.setPressed(true);
			pressTalkButton.setText(StringResources.getString("chatbottom_releasesend"));
			break;
		case MotionEvent.ACTION_UP: 
			if (pagerParent != null) {
				pagerParent.requestDisallowInterceptTouchEvent(false);
			}
			setButtonsClickable(true);
			if (!tooFrequent) {
				// Passes true unless the finger is still in the swiped-up state when it lifts.
				voiceRecorder.stopRecording(!releaseSendPending);
			}
			pressTalkButton.setPressed(false);
			pressTalkButton.setText(StringResources.getString("chatbottom_presstalk"));
			velocityTracker.clear();
			velocityTracker.recycle();
			break;
		// computeCurrentVelocity(500) gives pixels per 500 ms, and only its sign is used. With a
		// 140 px threshold, a finger moving up from y=400 to y=250 while the velocity is negative
		// covers 150 px, so the dialog switches to RELEASESEND, lastTouchY becomes 250 and
		// releaseSendPending turns true. A later downward move past y=390 with positive velocity
		// switches it back.
		case MotionEvent.ACTION_MOVE: 
			velocityTracker.addMovement(e);
			velocityTracker
					.computeCurrentVelocity(500);
			int y = (int) e.getY();
			if (!releaseSendPending) {
				if (velocityTracker.getYVelocity() < 0) {

					// 向上滑动
					if (lastTouchY - y > swipeThresholdPx) {
						recordingDialog.setRecordState(RecordState.RELEASESEND);
						lastTouchY = y;
						releaseSendPending = true;
					}
				} else {
					// 记录最后的坐标.
					lastTouchY = y;
				}
			}
			if (releaseSendPending) {
				// 向下滑动,恢复录音
				if (velocityTracker.getYVelocity() > 0) {
					if (y - lastTouchY > swipeThresholdPx) {
						recordingDialog
								.setRecordState(RecordState.CONTINUERECORD);
						lastTouchY = y;
						releaseSendPending = false;
					}
				} else {
					// 记录最后的坐标.
					lastTouchY = y;
				}
			}
			break;
		// Puts the button, the pager and the tracker back the same way ACTION_UP does when the
		// gesture is taken away.
		case MotionEvent.ACTION_CANCEL:
			if (pagerParent != null) {
				pagerParent.requestDisallowInterceptTouchEvent(false);
			}
			setButtonsClickable(true);
			pressTalkButton.setPressed(false);
			pressTalkButton.setText(StringResources.getString("chatbottom_presstalk"));
			voiceRecorder.stopRecording(!releaseSendPending);
			velocityTracker.clear();
			velocityTracker.recycle();
			break;
		}
		return true;
	}

	public View getSendButton() {
		return sendButton;
	}

	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	/**
	 * Restyles only when the field changes between empty and non-empty. sendMode short-circuits
	 * repeated edits, so typing "a" and then "b" rebuilds the send selector only once.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!StringUtils.isEmpty(s.toString())) {
			if (sendMode) {
				return;
			}else{
			this.sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
			int padding = DensityUtils.dipToPx(activity, 5);
			this.sendButton.setPadding( padding,  padding,  padding,  padding);
			this.sendMode = true;
			this.sendButton.setBackgroundDrawable(this.skinResources
					.createSelector(activity, "details_send_btn_default.png",
							"details_send_pressed.png"));
			}
		} else{
			if (!sendMode) {
				return;
			}else{
			sendButton.setText("");
			sendButton.setPadding(0, 0, 0, 0);
			sendMode = false;
			sendButton.setBackgroundDrawable(skinResources.createSelector(activity,
					"details_more_btn_default.png",
					"details_more_btn_pressed.png"));
			} 
		}
	}

	public void afterTextChanged(Editable s) {

	}

	/**
	 * For EXPRESSION, key is the pack's address, resolved to a file the same way as in
	 * initExpressions, and the pack is loaded only if that file exists; the panel is redrawn
	 * either way. GRAFFIT adds an item to the action grid. Other types are ignored.
	 */
	@Override
	public void onChatEvent(MessageExtraType messageExtraType, long echo,
			String key) {
		switch (messageExtraType) {
		case EXPRESSION:
			String filepath = StorageConfig.packageDir
					+ FileUtils.toSafeFileName(key);
			File file = new File(filepath);
			if (file.exists()) {
				
				System.out.printf("addtab:%s\n", filepath);
				System.out.flush();
				expressionView.loadEmojiFile(filepath);
			}
			expressionView.invalidate();
			break;
		case GRAFFIT:
			if (moreAdapter != null) {
				moreAdapter.addGraffitiItem();
			}
			break;
		}
	}

}
