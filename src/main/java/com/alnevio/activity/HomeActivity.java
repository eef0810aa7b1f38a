package com.alnevio.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.ChatListFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.SearchFragment;
import com.alnevio.online.callback.UnreadCountListener;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.FriendMenuPopup;
import com.alnevio.online.widget.LockableViewPager;
import com.alnevio.online.widget.MorePopupWindow;
import com.alnevio.online.widget.adapter.ViewPagerFragmentPagerAdapter;

public class HomeActivity extends BaseActivity implements OnPageChangeListener, OnClickListener, UnreadCountListener {

	private ViewPagerFragmentPagerAdapter pagerAdapter;
	LockableViewPager viewPager;

	private String[] keys = { "world_chat","message", "friend"};

	private LinearLayout tabBar;
	private int cursorWidth;
	private int currentIndex = 0;
	private ImageView cursor;
	private TextView title;
	private ImageView addBtn;
	private ImageView searchBtn;
	private TextView unreadNoTextview;
	private ImageView moreBtn;
	private ImageView backBtn;

	private Class<?>[] fragments = { ChatFragment.class, ChatListFragment.class, FriendFragment.class};

	private ConnectManager homeConnectManager;

	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(StringResources.getString("app_name"));
		initContent();
		handler.postDelayed(new TipDialogTask(this),1200);
		homeConnectManager = ConnectManager.getInstance();
		if (homeConnectManager == null) {
			finish();
			return;
		}
		homeConnectManager.addUnreadCountListener(this);
		int sysCount = 0;
		if (homeConnectManager.getSysNotice() != null && !homeConnectManager.getSysNotice().isRead()) {
			sysCount = 1;
		}
		int dynamicCount = 0;
		if (homeConnectManager.getDynamicNotice() != null && !homeConnectManager.getDynamicNotice().isRead()) {
			dynamicCount = 1;
		}
		int friendCount = 0;
		if (homeConnectManager.getChatNotice() != null && !homeConnectManager.getChatNotice().isRead()) {
			friendCount = 1;
		}
		setUnreadCount(homeConnectManager.getTotalGroupUnread()+homeConnectManager.getTotalFriendUnread()+sysCount + dynamicCount + friendCount);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppUtils.hideSoftInput(this);
		handleIntent(intent);
	}

	public void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int index = extras.getInt("tag", -1);
				if (index != -1) {
					viewPager.setCurrentItem(index, false);
				}
			}
			else
				viewPager.setCurrentItem(0, false);
		}
		else
			viewPager.setCurrentItem(0, false);
	}

	private void initContent() {
		imageLoader = ImageLoader.getInstance();
		LinearLayout container = new LinearLayout(this);
		container.setBackgroundColor(StorageConfig.themeColor);
		container.setOrientation(LinearLayout.VERTICAL);
		View titleBar = createTitleBar();
		container.addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View tabBar = createTabBar();
		container.addView(tabBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		viewPager = new LockableViewPager(this);
		viewPager.setId(android.R.id.tabcontent);
		viewPager.setOnPageChangeListener(this);
		Bundle[] arguments = new Bundle[3];
		arguments[0] = new Bundle();
		arguments[0].putInt("key_chat_type", ChatTargetType.CHAT_HOTEL.getValue());
		arguments[0].putLong("key_group", SocialCore.getInstance().getProductIdValue());
		pagerAdapter = new ViewPagerFragmentPagerAdapter(this, getSupportFragmentManager(), fragments, arguments);
		viewPager.setAdapter(pagerAdapter);
		
		container.addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(container,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}

	private View createTabBar() {
		LinearLayout container = new LinearLayout(this);
		container.setBackgroundDrawable(imageLoader.getDrawable(this, "home_tab_bg.png"));
		container.setOrientation(LinearLayout.VERTICAL);
		tabBar = new LinearLayout(this);
		for (int i = 0; i < keys.length; i++) {
			boolean showNo=false;
			if(i==1)
				showNo=true;
			View v = createTabBarItem(StringResources.getString(keys[i]), showNo);
			v.setOnClickListener(new TabClickListener(this,i));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			param.weight = 1;
			if (i == 0) {
				selectTab(v, i);
			}
			tabBar.addView(v, param);
		}
		container.addView(tabBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cursor = new ImageView(this);
		Drawable drawable = imageLoader.getDrawable(this, "home_cursor.9.png");
		cursor.setBackgroundDrawable(drawable);
		cursorWidth = AppUtils.getScreenWidth(this) / 3;
		container.addView(cursor, new LinearLayout.LayoutParams(cursorWidth, LayoutParams.WRAP_CONTENT));
		return container;
	}

	private View createTabBarItem(String string, boolean showNoText) {
		LinearLayout container = new LinearLayout(this);
		container.setPadding(0, DensityUtils.dipToPx(this, 6), 0, DensityUtils.dipToPx(this, 4));
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(string);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTextColor(imageLoader.createColorStateList(Color.rgb(99, 99, 99), Color.rgb(134, 186, 28)));

		container.addView(textView);
		if(showNoText){
			unreadNoTextview= createUnreadNoTextview();
			unreadNoTextview.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.leftMargin = DensityUtils.dipToPx(this, 2);
			param.bottomMargin = DensityUtils.dipToPx(this, 2);
			container.addView(unreadNoTextview, param);
		}
		return container;
	}
	
	private TextView createUnreadNoTextview() {
		TextView noText = new TextView(this);
		noText.setGravity(Gravity.CENTER);
		noText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		noText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		noText.setTextColor(Color.WHITE);
		noText.setPadding(0, 0, 0, DensityUtils.dipToPx(this, 5));
		noText.setBackgroundDrawable(imageLoader.getDrawable(this, "chatno_bg.png"));
		return noText;
	}

	private View createTitleBar() {
		LinearLayout container = new LinearLayout(this);
		container.setBackgroundDrawable(imageLoader.getDrawable(this, "home_title_bg.png"));
		container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout layout=new LinearLayout(this);
		LinearLayout.LayoutParams div = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		div.weight = 1;
		container.addView(layout,div);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param.setMargins(DensityUtils.dipToPx(this, 10), 0, 0, 0);
		title = new TextView(this);
		title.setId(android.R.id.text1);
		title.setMaxEms(10);
		title.setTextColor(Color.WHITE);
		title.setEllipsize(TruncateAt.MIDDLE);
		title.setSingleLine(true);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		title.setGravity(Gravity.CENTER);
		title.setText(StringResources.getString("chat_language"));
		layout.addView(title, param);

		// 菜单按钮
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonParam.setMargins(0, 0, DensityUtils.dipToPx(this, 3), 0);
		// 返回btn
		backBtn = new ImageView(this);
		backBtn.setBackgroundDrawable(imageLoader.createSelector(this, "", "home_title_btn_pressed.png"));
		backBtn.setImageDrawable(imageLoader.getDrawable(this, "title_back_game.png"));
		backBtn.setOnClickListener(this);
		container.addView(backBtn, buttonParam);
		// search btn
		searchBtn = new ImageView(this);
		searchBtn.setBackgroundDrawable(imageLoader.createSelector(this, "", "home_title_btn_pressed.png"));
		searchBtn.setImageDrawable(imageLoader.getDrawable(this, "home_title_search.png"));
		searchBtn.setOnClickListener(this);

		container.addView(searchBtn, buttonParam);
		// Add btn
		addBtn = new ImageView(this);
		addBtn.setBackgroundDrawable(imageLoader.createSelector(this, "", "home_title_btn_pressed.png"));
		addBtn.setImageDrawable(imageLoader.getDrawable(this, "home_title_add.png"));
		addBtn.setOnClickListener(this);
		container.addView(addBtn, buttonParam);
		// more Btn
		moreBtn = new ImageView(this);
		moreBtn.setBackgroundDrawable(imageLoader.createSelector(this, "", "home_title_btn_pressed.png"));
		moreBtn.setImageDrawable(imageLoader.getDrawable(this, "home_title_more.png"));
		moreBtn.setOnClickListener(this);
		container.addView(moreBtn, buttonParam);
		return container;
	}

	@Override
	public void onClick(View v) {
		if (v == searchBtn) {
			// 搜索玩家
			AppUtils.hideSoftInput(this);
			BaseFragment.startBaseFragment(this, SearchFragment.class, android.R.style.Theme_Translucent_NoTitleBar);
			AnalyticsUtils.recordEvent(getBaseContext(), "CLICK_Searchpb");
		}
		else if (v == addBtn) {
			new FriendMenuPopup(this).showAsDropDown(addBtn, -DensityUtils.dipToPx(this, 40), 0);
		} else if (v == moreBtn) {
			new MorePopupWindow(this).showAsDropDown(moreBtn, -DensityUtils.dipToPx(this, 40), 0);
		} else if (v == title) {
			finish();
		} else if (v == backBtn) {
			BaseActivity.finishAllActivities();
			AnalyticsUtils.recordEvent(getBaseContext(), "out_gamepb");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (homeConnectManager != null) {
			homeConnectManager.removeUnreadCountListener(this);
		}
	}
	
	@Override
	public void setUnreadCount(final int count) {
		if (count <= 0) {
			unreadNoTextview.setVisibility(View.GONE);
		} else {
			unreadNoTextview.setVisibility(View.VISIBLE);
			if (count > 99) {
				unreadNoTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
				unreadNoTextview.setText("99+");
			} else {
				unreadNoTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				unreadNoTextview.setText(count + "");
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		cursorWidth = AppUtils.getScreenWidth(this) / 3;
		cursor.setLayoutParams(new LinearLayout.LayoutParams(cursorWidth, LayoutParams.WRAP_CONTENT));
		slideCursor(currentIndex, 0);
	}

	public void onPageScrollStateChanged(int position) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		AppUtils.hideSoftInput(this);
		if (position == currentIndex) {
			return;
		}
		slideCursor(position, 300);
		selectTab(tabBar.getChildAt(position), position);
		currentIndex = position;
		if (position == 2) {
			Fragment fragment = pagerAdapter.getFragmentAt(viewPager, 2);
			if (fragment instanceof FriendFragment) {
				handler.postDelayed(new FriendRefreshTask(this,fragment),400);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void slideCursor(int target, int duration) {
		TranslateAnimation animation = new TranslateAnimation(currentIndex * cursorWidth, target * cursorWidth, 0, 0);
		currentIndex = target;
		animation.setFillAfter(true);
		animation.setDuration(duration);
		cursor.startAnimation(animation);
	}

	@Override
	public void finish() {
		super.finish();
	}

	private View selectedTab;

	void selectTab(View v, int index) {
		if (v != selectedTab) {
			if (selectedTab != null) {
				selectedTab.setSelected(false);
			}
			selectedTab = v;
			selectedTab.setSelected(true);
			if (viewPager != null) {
				viewPager.setCurrentItem(index);
			}
		}
	}
}
