/*
 * Shows another user's profile and lets the viewer start a chat, add or remove that user as a
 * friend, or open the score help page. onCreate reads the target id from the arguments.
 * createContentView builds the whole view tree in code. onActivityCreated wires the click
 * listeners and starts loadUserInfo, and bindUserInfo fills the views from the loaded UserInfo.
 * Friendship state lives only in the add-friend button's label: bindUserInfo sets it from
 * isFriend, and onClick compares it with the delete_friend string to choose between deleteFriend
 * and addFriend. Friend lookups and removals go through the notice list held by the shared
 * ConnectManager.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.constant.AddSource;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.widget.adapter.ProductImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseViewFragment implements
		OnClickListener {
	/**
	 * Id of the profile being shown, and the target of the chat, add and delete actions. It stays
	 * 0 when the fragment has no arguments.
	 */
	private long friendId;
	ImageView avatarView;
	/**
	 * These views are assigned only in createContentView, which must have run before
	 * onActivityCreated or bindUserInfo touch them.
	 */
	TextView nameView, sendButton, signatureView, addFriendButton;
	private TextView sexView, areaView, ageView;
	private LinearLayout lateplayLayout;

	private FrameLayout avatarLayout;

	private ProductImageAdapter lateplayAdapter;
	/**
	 * Game names shown in the grid. The adapter is built on this same list, so bindLatePlay adds
	 * to it and notifies the adapter instead of replacing it.
	 */
	private List lateplayItems = new ArrayList();
	private GridView lateplayGrid;
	/**
	 * Stays OTHER when there are no arguments, or when the "source" int is absent.
	 */
	private AddSource source = AddSource.OTHER;
	private RelativeLayout actionBar;
	private TextView levelView;
	SocialCore socialCore = null;
	ConnectManager connectManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		setLoadingEnabled(true);
		// Both singletons are cached here. onClick and bindUserInfo read socialCore; addFriend,
		// deleteFriend and removeFriendInfo read connectManager.
		connectManager = ConnectManager.getInstance();
		socialCore = SocialCore.getInstance();

		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without arguments, friendId stays 0 and source stays OTHER. The stored int is mapped
			// back through AddSource.fromValue, with OTHER's value as the default.
			friendId = arguments.getLong(FriendFragment.KEY_USER_ID);
			source = AddSource.fromValue(arguments.getInt(
					"source",
					AddSource.OTHER.getValue()));
		}
		// Reset on each creation, before any click can reach the TimeUtils.isRepeatedWithin check
		// in onClick.
		TimeUtils.resetThrottle();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(StringResources.getString("userinfo"));
		// Listeners are attached here rather than when the views are built, so createContentView
		// must already have created these three views.
		sendButton.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		levelView.setOnClickListener(this);
		// Starts the profile fetch; the listener handed to UserInfoCache in loadUserInfo receives
		// the result.
		loadUserInfo(friendId);
		lateplayAdapter = new ProductImageAdapter(activity, lateplayItems);
		lateplayGrid.setAdapter(lateplayAdapter);
	}

	/**
	 * Id given to the bottom action bar so that the scroll view can be laid out ABOVE it at the
	 * end of createContentView.
	 */
	private static final int ACTION_FRAME_ID = 73;

	@Override
	protected View createContentView() {
		// The root RelativeLayout holds the bottom action bar and, above it, a scroll view with
		// the header, the detail rows and the recently played grid.
		RelativeLayout rootView = new RelativeLayout(activity);
		actionBar = new RelativeLayout(activity);

		actionBar.setId(ACTION_FRAME_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the action bar to the bottom of the root with a 20dp gap below it.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0,
				DensityUtils.dipToPx(activity, 20));
		rootView.addView(actionBar, params);

		// Left button. Its text stays empty here; bindUserInfo sets it to add_friend or
		// delete_friend, and onClick reads that label back.
		addFriendButton = new Button(activity);
		addFriendButton.setId(33);
		addFriendButton.setGravity(Gravity.CENTER);
		addFriendButton.setTextColor(Color.WHITE);
		addFriendButton.setBackgroundDrawable(ImageLoader.getInstance()
				.createSelector(activity, "userinfo_addfrind_bg.png",
						"userinfo_addfrind_bg_pressed.png"));
		addFriendButton.setPadding(
				DensityUtils.dipToPx(activity, 35),
				DensityUtils.dipToPx(activity, 12),
				DensityUtils.dipToPx(activity, 35),
				DensityUtils.dipToPx(activity, 12));
		addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params3.setMargins(DensityUtils.dipToPx(activity, 20), 0,
				DensityUtils.dipToPx(activity, 5), 0);
		actionBar.addView(addFriendButton, params3);

		// Right button, aligned to the parent's right edge; it opens a chat with friendId.
		sendButton = new Button(activity);
		sendButton.setId(44);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextColor(Color.WHITE);
		sendButton.setBackgroundDrawable(ImageLoader.getInstance()
				.createSelector(activity, "userinfodialog_send.png",
						"userinfodialog_send_pressed.png"));
		sendButton.setPadding(
				DensityUtils.dipToPx(activity, 35),
				DensityUtils.dipToPx(activity, 12),
				DensityUtils.dipToPx(activity, 35),
				DensityUtils.dipToPx(activity, 12));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		sendButton.setText(StringResources.getString("send_message"));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(DensityUtils.dipToPx(activity, 5), 0,
				DensityUtils.dipToPx(activity, 20), 0);
		actionBar.addView(sendButton, params1);

		// Fading edges and the vertical scroll bar are turned off, so only the content is drawn.
		ScrollView mainScrollView = new ScrollView(activity);
		mainScrollView.setFadingEdgeLength(0);
		mainScrollView.setVerticalFadingEdgeEnabled(false);
		mainScrollView.setHorizontalFadingEdgeEnabled(false);
		mainScrollView.setVerticalScrollBarEnabled(false);
		mainScrollView.setHorizontalFadingEdgeEnabled(false);

		// margin (10dp) pads the body's sides and padding (20dp) pads its top; the bottom gets no
		// padding.
		int margin = DensityUtils.dipToPx(activity, 10);
		int padding = DensityUtils.dipToPx(activity, 20);
		LinearLayout bodyLayout = new LinearLayout(activity);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bodyLayout.setPadding(margin, padding, margin, 0);
		mainScrollView.addView(bodyLayout);

		// The avatar frame uses a head_cover background. avatarView is added first and the
		// head_top overlay second, so the overlay draws over the avatar. The frame is 100dp
		// square.
		avatarLayout = new FrameLayout(activity);
		avatarLayout.setBackgroundDrawable(ImageLoader.getInstance()
				.getDrawable(activity, "head_cover.9.png"));

		ImageView topView = new ImageView(activity);
		topView.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(
				activity, "head_top.9.png"));
		avatarView = new ImageView(activity);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		avatarLayout.addView(avatarView, params2);
		avatarLayout.addView(topView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		int avatarSize = DensityUtils.dipToPx(activity, 100);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				avatarSize, avatarSize);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int avatarDrawablePadding = DensityUtils.dipToPx(activity, 5);
		params4.setMargins(avatarDrawablePadding, DensityUtils.dipToPx(activity, 20), avatarDrawablePadding, avatarDrawablePadding);
		avatarLayout.setLayoutParams(params4);

		LinearLayout nameLayout = new LinearLayout(activity);
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params5.setMargins(margin, 0, 0, 0);
		nameLayout.setLayoutParams(params5);
		nameView = new TextView(activity);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		levelView = new TextView(activity);
		levelView.setTextColor(Color.RED);
		levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		android.widget.LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// margin + margin places the red, clickable level text 20dp (2 × 10dp) below the name.
		params6.setMargins(0, margin + margin, 0, 0);
		nameLayout.addView(nameView);
		nameLayout.addView(levelView, params6);

		// -----------head----
		LinearLayout headLayout = new LinearLayout(activity);
		// Avatar on the left, name and level on the right.
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		headLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headLayout.setGravity(Gravity.CENTER_VERTICAL);
		headLayout.addView(avatarLayout);
		headLayout.addView(nameLayout);
		bodyLayout.addView(headLayout);

		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// One params object (15dp side margins, 5dp top) is shared by all four detail rows, so
		// changing it changes every row.
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params7.setMargins(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 5),
				DensityUtils.dipToPx(activity, 15), 0);

        // The signature uses createInlineRow so its text follows the label. Sex, age and area use
        // createRow, which pushes the value to the row's right edge.
        signatureView = new TextView(activity);
		mainLayout.addView(createInlineRow(StringResources
				.getString("signature"), signatureView), params7);
		sexView = new TextView(activity);
		mainLayout.addView(createRow(StringResources.getString("sex"), sexView),
				params7);
		ageView = new TextView(activity);
		mainLayout.addView(createRow(StringResources.getString("age"), ageView),
				params7);
		areaView = new TextView(activity);
		RelativeLayout areaRow = createRow(StringResources.getString("area"),
				areaView);
		areaRow.setPadding(0, DensityUtils.dipToPx(activity, 13), 0,
				DensityUtils.dipToPx(activity, 13));
		mainLayout.addView(areaRow, params7);

		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params8.addRule(RelativeLayout.BELOW, nameView.getId());
		params8.setMargins(DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 18),
				DensityUtils.dipToPx(activity, 10), 0);
		bodyLayout.addView(mainLayout, params8);
		
		// Recently played section: a title line over a five-column grid. bindLatePlay hides the
		// whole section when the user has no games.
		lateplayLayout = new LinearLayout(activity);
		lateplayLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lateplayLayout.setLayoutParams(params9);

		TextView lateplayView = new TextView(activity);
		lateplayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		lateplayView.setTextColor(Color.BLACK);
		lateplayView.setLines(1);
		lateplayView.setPadding(0, DensityUtils.dipToPx(activity, 13), 0,
				DensityUtils.dipToPx(activity, 13));
		lateplayView.setText(StringResources.getString("lateplay"));
		int spacing = DensityUtils.dipToPx(activity, 5);
		lateplayGrid = new GridView(activity);
		LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lateplayGrid.setLayoutParams(params10);
		lateplayGrid.setNumColumns(5);
		lateplayGrid.setHorizontalSpacing(spacing);
		lateplayGrid.setGravity(Gravity.CENTER);
		lateplayLayout.addView(lateplayView);
		lateplayLayout.addView(lateplayGrid);

		bodyLayout.addView(lateplayLayout);

		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Placed ABOVE the action bar through ACTION_FRAME_ID, so the scrolling content ends where
		// the buttons begin.
		params11.addRule(RelativeLayout.ABOVE, actionBar.getId());
		rootView.addView(mainScrollView, params11);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The three clickable views are told apart by identity, not by id.
		if (view == sendButton) {
			AnalyticsUtils.recordEvent(activity, "click_StartChat");
			Bundle bundle = new Bundle();
			// ChatFragment receives the viewed user's id and the CHAT_USER target type.
			bundle.putLong("key_user", friendId);
			bundle.putInt("key_chat_type", ChatTargetType.CHAT_USER.getValue());
			startBaseFragment(ChatFragment.class, bundle);
		} else if (view == addFriendButton) {
			// Add and delete share one throttle. When TimeUtils reports a repeat within 3000 ms,
			// the tap only shows the operation_often toast.
			if(TimeUtils.isRepeatedWithin(3000)) {
				showToast(StringResources.getString("operation_often"));
				return;
			}
			// The label decides the action. delete_friend means bindUserInfo found the user in the
			// friend list; any other text, including the empty label before binding, sends an add
			// request.
			if(addFriendButton.getText().toString().equals(StringResources.getString("delete_friend"))) {
				AnalyticsUtils.recordEvent(activity, "click_DeleteFriends");
				// When getSdkUser() returns null, no request is sent in either branch.
				if (socialCore.getSdkUser() != null) {
					deleteFriend(socialCore.getSdkUser().getSdkUserId(),
							friendId);
				}
			}else {
				AnalyticsUtils.recordEvent(activity, "click_addFriends");
				if (socialCore.getSdkUser() != null) {
					addFriend(socialCore.getSdkUser().getSdkUserId(), friendId);
				}
			}
		}else if(view == levelView){
			Bundle bundle = new Bundle();
			bundle.putString("title", StringResources.getString("score_help"));
			// Passing type "score" with no url makes UsingHelpFragment skip loadUrl and start its
			// HelpContentLoader instead.
			bundle.putString("type", "score");
			BaseFragment.startBaseFragment(activity,UsingHelpFragment.class,bundle);
			
		}
	}

	private void addFriend(long sdkUserId, long friendUid) {
		
		// Returns before showLoading when there is no chat manager, so no loading state is left
		// showing.
		if(connectManager.getChatManager() == null) return;
		showLoading();
		 // The outcome is handled by FollowCallback, which is given this fragment and the friend
		 // id.
		 connectManager.getChatManager().addFriend(sdkUserId,
		 friendUid, 1,
		 new FollowCallback(this,
		 friendUid));
		
	}

	void showFriendButtonText(String text) {
		// The label change is handed to post as a FriendButtonTextTask rather than being set
		// inline.
		post(new FriendButtonTextTask(this, text));
	}

	private void deleteFriend(long sdkUserId, long friendUid) {
		
		// Same guard as addFriend. The outcome goes to CancelFollowCallback with this fragment and
		// the friend id.
		if(connectManager.getChatManager() == null) return;
		showLoading();
		 connectManager.getChatManager().deleteFriend(sdkUserId,
				 friendUid, 1,
				 new CancelFollowCallback(this,
						 friendUid));		
	}

	// Removes the friend with the given id from the friend list and notifies the manager.
	void removeFriendInfo(long userNo) {
		// Finds the first entry whose friendId matches and removes that object. When nothing
		// matches, the list is unchanged, but notifyNoticeChanged still runs.
		FriendInfo friend = null;
		for (int i = 0; i < connectManager.getNoticeList().size(); i++) {
			if (((FriendInfo) connectManager.getNoticeList().get(i)).friendId == userNo) {
				friend = (FriendInfo) connectManager.getNoticeList().get(i);
				break;
			}
		}
		if (friend != null) {
			connectManager.getNoticeList().remove(friend);
		}
		connectManager.notifyNoticeChanged();
	}

	private void loadUserInfo(long sdkUserId) {
		// Shows the loading state, then asks UserInfoCache for this user's info, passing the
		// fragment's handler and a UserInfoLoadListener bound to this fragment.
		showLoading();
		UserInfoCache.fetchUserInfo(handler, sdkUserId, new UserInfoLoadListener(
				this), true);
	}

	

	private boolean isFriend(long uid) {
		boolean isFriend = false;
		// Linear scan of the shared notice list. It returns true at the first entry with the same
		// friendId, and false for an empty list or when nothing matches.
		ArrayList<FriendInfo> list = (ArrayList<FriendInfo>) ConnectManager.getInstance().getNoticeList();
		for (FriendInfo info : list) {
			if (uid ==(info.friendId)) {
				isFriend = true;
				break;
			}
		}
		return isFriend;
	}

	void bindUserInfo(UserInfo user) {
		actionBar.setVisibility(View.VISIBLE);
		// Compares the profile's id with the current SDK user's id, so getSdkUser() must be
		// non-null by the time binding happens.
		long uid = socialCore.getSdkUser().getSdkUserId();

		if (user.getSdkUserId() == uid) {
			// INVISIBLE: on one's own profile both buttons keep their space but are
			// hidden and cannot be tapped.
			sendButton.setVisibility(View.INVISIBLE);
			addFriendButton.setVisibility(View.INVISIBLE);
		}

		if (isFriend(user.getSdkUserId())) {
			addFriendButton.setText(StringResources.getString("delete_friend"));
		} else {
			addFriendButton.setText(StringResources.getString("add_friend"));
		}

		// The avatar image loads through resourceHelper into a UserInfoHeadCallback. The avatar
		// frame's click listener is bound to this user's data.
		resourceHelper.load(user.getHeadUrl(),new UserInfoHeadCallback(this));
		avatarLayout.setOnClickListener(new AvatarClickListener(this, user));
		nameView.setText(user.getDisplayName());

		// Sex 0 shows man and 1 shows woman; any other value leaves the previous text unchanged.
		if (user.getSex() == 0) {
			sexView.setText(StringResources.getString("man"));
		} else if (user.getSex() == 1) {
			sexView.setText(StringResources.getString("woman"));
		}

		// Age becomes text by concatenation, e.g. 25 becomes "25".
		ageView.setText(user.getAge() + "");
		if (StringUtils.isEmpty(user.getSign())) {
			signatureView.setText(StringResources.getString("no_signature"));
		} else {
			// A non-empty signature is shown with one leading space, e.g. "hi" becomes " hi".
			signatureView.setText(" " + user.getSign());
		}
		
		areaView.setText(user.getArea());
		// Level 3 shows as "LV3"; tapping this view opens the score help page.
		levelView.setText("LV"+user.getLevel());
		bindLatePlay(user);
	}

	
	private void bindLatePlay(UserInfo user) {
		// A null user, a null games array or an empty array all hide the section.
		if(user == null || user.getGames() == null ) {
			lateplayLayout.setVisibility(View.GONE);
		}else {
			if(user.getGames().length == 0) {
				lateplayLayout.setVisibility(View.GONE);
				return;
			}
			lateplayLayout.setVisibility(View.VISIBLE);
			// Appends each game name to lateplayItems, then notifies the adapter so that the grid
			// redraws with them.
			for(int i = 0; i < user.getGames().length; i++) {
				String game = user.getGames()[i];
				lateplayItems.add(game);
			}
			lateplayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a label/value row. The label sits at the left edge in 18sp black, and the given value
	 * view sits at the right edge in bold gray 15sp; the row has 13dp vertical padding.
	 */
	private RelativeLayout createRow(String content, TextView textView) {
		RelativeLayout rootView = new RelativeLayout(activity);
		rootView.setBackgroundDrawable(resourceHelper.createSelector(
				activity, "uerinfo_edit_linear.9.png", ""));
		rootView.setPadding(0, DensityUtils.dipToPx(activity, 13), 0,
				DensityUtils.dipToPx(activity, 13));
		TextView labelView = new TextView(activity);
		// Ids 12 and 97 repeat in every row. Relative rules resolve only against children of the
		// same RelativeLayout, so each row's ids stay separate.
		labelView.setId(12);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		labelView.setTextColor(Color.BLACK);
		labelView.setLines(1);
		labelView.setText(content);
		RelativeLayout.LayoutParams params1_1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1_1.setMargins(DensityUtils.dipToPx(activity, 5), 0, 0, 0);
		rootView.addView(labelView, params1_1);
		textView.setId(97);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams params1_2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1_2.setMargins(DensityUtils.dipToPx(activity, 5), 0,
				DensityUtils.dipToPx(activity, 20), 0);
		rootView.addView(textView, params1_2);

		ImageView loadingImageView = new ImageView(activity);
		loadingImageView.setId(95);
		loadingImageView.setId(android.R.id.icon1);
		loadingImageView.setBackgroundDrawable(resourceHelper.getDrawable(
				activity, "item_more_default.png"));
		RelativeLayout.LayoutParams params1_3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1_3.addRule(RelativeLayout.CENTER_VERTICAL);
		params1_3.setMargins(0, 0, DensityUtils.dipToPx(activity, 8), 0);
		return rootView;
	}

	/**
	 * Same as createRow, except that the value sits RIGHT_OF the label with a 3dp top offset. The
	 * text therefore starts just after the label instead of at the row's right edge.
	 */
	private RelativeLayout createInlineRow(String content, TextView textView) {
		RelativeLayout rootView = new RelativeLayout(activity);
		rootView.setBackgroundDrawable(resourceHelper.createSelector(
				activity, "uerinfo_edit_linear.9.png", ""));
		rootView.setPadding(0, DensityUtils.dipToPx(activity, 13), 0,
				DensityUtils.dipToPx(activity, 13));
		TextView labelView = new TextView(activity);
		labelView.setId(12);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		labelView.setTextColor(Color.BLACK);
		labelView.setLines(1);
		labelView.setText(content);
		RelativeLayout.LayoutParams params1_1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1_1.setMargins(DensityUtils.dipToPx(activity, 5), 0, 0, 0);
		rootView.addView(labelView, params1_1);
		textView.setId(97);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		RelativeLayout.LayoutParams params1_2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Resolves id 12 against this row's own label.
		params1_2.addRule(RelativeLayout.RIGHT_OF, labelView.getId());
		params1_2.setMargins(DensityUtils.dipToPx(activity, 5),
				DensityUtils.dipToPx(activity, 3),
				DensityUtils.dipToPx(activity, 20), 0);
		rootView.addView(textView, params1_2);

		ImageView loadingImageView = new ImageView(activity);
		loadingImageView.setId(95);
		loadingImageView.setId(android.R.id.icon1);
		loadingImageView.setBackgroundDrawable(resourceHelper.getDrawable(
				activity, "item_more_default.png"));
		RelativeLayout.LayoutParams params1_3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1_3.addRule(RelativeLayout.CENTER_VERTICAL);
		params1_3.setMargins(0, 0, DensityUtils.dipToPx(activity, 8), 0);
		return rootView;
	}

}
