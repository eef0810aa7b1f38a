/*
 * Builds a dialog that shows recommended users in a two-column checkable grid, with a back icon, a
 * tip, a button to fetch another batch and a button to add the checked users. The caller fills it
 * through setFriends, which creates the UserCheckAdapter over the shared friends list;
 * ChangeBatchCallBack later refills that same list and refreshes the adapter. The add button sends
 * one addFriend request per selected id, each answered by an AddFriendCallBack that updates the
 * notice list. All views are built in code in the constructor, so the grid exists before
 * setFriends is called.
 */
package com.alnevio.online.widget;

import ZXIN.IDTYPE;
import ZXIN.IdInfo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.adapter.UserCheckAdapter;

import java.util.ArrayList;

public class FriendRecommendDialog extends Dialog implements OnClickListener {
	/**
	 * head
	 */
	private RelativeLayout titleLayout;
	private ImageView backButton;

	/**
	 * body
	 */
	private RelativeLayout rootLayout;
	private RelativeLayout bottomLayout;
	private RecommendGridView friendGrid;
	private TextView tipView;
	private Button changeButton;
	private Button addButton;
	/**
	 * Backing list for the adapter; setFriends and ChangeBatchCallBack both clear and refill this
	 * one instance, so the adapter keeps seeing the current entries.
	 */
	ArrayList friends=new ArrayList();
	/**
	 * Stays null until setFriends gets a non-empty list; AddFriendClickListener checks it before
	 * reading the selection.
	 */
	UserCheckAdapter friendAdapter;
	Activity activity;
	ConnectManager connectManager;
	public FriendRecommendDialog(Activity context) {
		super(context);
		AppUtils.hideSoftInput(context);
		activity=context;
		connectManager = ConnectManager.getInstance();
		// requestWindowFeature must run before any content is added, which is why it comes before
		// initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 获取window对象，设置透明背景色，去除边框
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog); // 设置动画
		initViews();
	}
	/**
	 * Replaces the shown users with the given list's entries; an empty list dismisses the dialog
	 * instead of showing an empty grid.
	 */
	public void setFriends(ArrayList users) {
		friends.clear();
		friends.addAll(users);
		if(friends.size()==0)
		{
			dismiss();
		}else
		{
			// A fresh adapter is built over the shared list and bound on each non-empty call.
			friendAdapter=new UserCheckAdapter(activity, friends);
			friendGrid.setAdapter(friendAdapter);
		}
	}
	 /**
	  * Assembles the view tree: a ScrollView holds rootLayout, which stacks the title bar above
	  * bottomLayout, and bottomLayout stacks grid, tip, change button and add button through BELOW
	  * rules keyed on the ids set here.
	  */
	 void initViews() {
		ScrollView root=new ScrollView(activity);
		
		rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity,
				"frienddynamic_bg_white.9.png"));

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rootLayout.setLayoutParams(rootParams);

		// 标题layout
		titleLayout = new RelativeLayout(activity);
		// Gives the title bar an id so bottomLayout can be placed BELOW it.
		titleLayout.setId(40);
		titleLayout.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity,
				"recommend_bg.png"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(titleParams);

		TextView titleText = new TextView(activity);
		titleText.setText(StringResources.getString("recomfriend"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPx(activity, 12));
		titleText.setTextColor(Color.BLACK);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleText, titleTextParams);

		// 返回按钮
		backButton = new ImageView(activity);
		backButton.setBackgroundDrawable(ImageLoader.getInstance().createSelector(activity,
				"friendrecommen_back_default.png", "friendrecommen_back_pressed.png"));
		backButton.setImageDrawable(ImageLoader.getInstance().getDrawable(activity,
				"friendrecommen_back_icon.png"));
		// The dialog itself handles back and change clicks in onClick, while the add button gets
		// its own listener.
		backButton.setOnClickListener(this);
		backButton.setPadding(DensityUtils.dipToPx(activity, 7), 0,
				DensityUtils.dipToPx(activity, 7), 0);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.rightMargin = DensityUtils.dipToPx(activity, 7);
		backParams.topMargin = DensityUtils.dipToPx(activity, 7);
		backParams.bottomMargin = DensityUtils.dipToPx(activity, 7);
		titleLayout.addView(backButton, backParams);

		rootLayout.addView(titleLayout);

		// 内容layout
		bottomLayout = new RelativeLayout(activity);
		bottomLayout.setPadding(0, DensityUtils.dipToPx(activity, 5), 0,
				DensityUtils.dipToPx(activity, 7));
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		bottomParams.setMargins(0, DensityUtils.dipToPx(activity, 10), 0,
				DensityUtils.dipToPx(activity, 3));
		bottomLayout.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity,
				""));
		bottomLayout.setLayoutParams(bottomParams);

		// RecommendGridView measures with an unbounded height, so all rows show inside the outer
		// ScrollView instead of the grid scrolling on its own.
		friendGrid = new RecommendGridView(this,activity);
		friendGrid.setSelector(android.R.color.transparent);
		// Ids 1, 2 and 602 only need to differ among bottomLayout's children, since RelativeLayout
		// resolves BELOW rules against siblings.
		friendGrid.setId(1);
		friendGrid.setHorizontalSpacing(0);
		friendGrid.setVerticalSpacing(0);
		// Two columns with no spacing; each cell's look comes from the adapter.
		friendGrid.setNumColumns(2);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gridParams.leftMargin = DensityUtils.dipToPx(activity, 5);
		gridParams.bottomMargin = DensityUtils.dipToPx(activity, 5);

		bottomLayout.addView(friendGrid, gridParams);

		// 提示文字
		tipView = new TextView(activity);
		tipView.setId(2);
		tipView.setText(StringResources.getString("friendrecommend_popupwindow_tip"));
		tipView.setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity,
				"friend_introduce.png"));
		tipView.setPadding(DensityUtils.dipToPx(activity, 8), DensityUtils.dipToPx(
				activity, 5), DensityUtils.dipToPx(activity, 8), 0);
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.BELOW, friendGrid.getId());
		tipParams.setMargins(DensityUtils.dipToPx(activity, 12), 0,
				DensityUtils.dipToPx(activity, 12), 0);

		bottomLayout.addView(tipView, tipParams);

		// 换一批
		changeButton = new Button(activity);
		changeButton.setText(StringResources.getString("change_friend"));
		changeButton.setTextColor(Color.WHITE);
		changeButton.setId(602);
		changeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		changeButton.setOnClickListener(this);
		changeButton.setBackgroundDrawable(ImageLoader.getInstance().createSelector(activity,
				"userinfo_addfrind_bg.png", "userinfo_addfrind_bg_pressed.png"));
		RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		changeParams.addRule(RelativeLayout.BELOW, tipView.getId());
		changeParams.setMargins(DensityUtils.dipToPx(activity, 12),
				DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 12), 0);

		bottomLayout.addView(changeButton, changeParams);

		// 添加按钮
		addButton = new Button(activity);
		addButton.setText(StringResources.getString("add_friend"));
		addButton.setTextColor(Color.WHITE);
		addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		addButton.setBackgroundDrawable(ImageLoader.getInstance().createSelector(activity,
				"userinfodialog_send.png", "userinfodialog_send_pressed.png"));
		addButton.setOnClickListener(new AddFriendClickListener(  this));
		
		
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addParams.addRule(RelativeLayout.BELOW, changeButton.getId());
		addParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomLayout.getId());
		addParams.setMargins(DensityUtils.dipToPx(activity, 12),
				DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 12),
				DensityUtils.dipToPx(activity, 10));

		bottomLayout.addView(addButton, addParams);

		rootLayout.addView(bottomLayout);
		root.addView(rootLayout,new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The whole tree is attached once here; nothing else in this class adds or removes views.
		this.addContentView(root, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Dispatches by view identity: back dismisses, and change asks for a new batch for the
	 * signed-in user, whose answer goes to ChangeBatchCallBack.
	 */
	@Override
	public void onClick(final View v) {
		if (v == backButton) {
			dismiss();
		} else if (v == changeButton) {
			// Without a signed-in SDK user there is no id to ask with, so the dialog closes.
			if(SocialCore.getInstance().getSdkUser()==null)
			{	this.dismiss();
				return;
			}
			IdInfo idInfo = new IdInfo(SocialCore.getInstance()
					.getSdkUser().getSdkUserId(), IDTYPE.IDNA, "");
			// The result is not returned here; on success, ChangeBatchCallBack reads it from the
			// connect manager's friend list.
			connectManager.loadRecommendFriends(idInfo, 1, new ChangeBatchCallBack(this));
		}
	}
	
	/**
	 * Sends one addFriend request per id, passing each callback its index and the full list so
	 * only the last one refreshes notices and dismisses.
	 */
	final void addFriends(ArrayList userIds) {
		// With no signed-in user, nothing is sent and the dialog stays open.
		if(SocialCore.getInstance().getSdkUser()==null)
		{
			return;
		}
		long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
		
		for (int i = 0; i < userIds.size(); i++) {
			
			// The list's elements must be Long: any other type throws ClassCastException, and a
			// null element throws NullPointerException on unboxing.
			long friendId = (Long) userIds.get(i);
			connectManager.getChatManager().addFriend(userId, friendId,
					1, new AddFriendCallBack(this, friendId,i, userIds));
		}
	}

}
