/*
 * Shows nearby users as a pull-to-refresh list and, when SocialConfig.SUPPORT_MAP_VIEW is on, as a
 * Baidu map in the same ViewFlipper. The first location fix stops the LocationClient and calls
 * onRefresh, which resets pageIndex and starts a NearbyLoadThread of type 0; onLoadMore raises
 * pageIndex and starts one of type 1. Fetched users are filled from SocialCore's cache or by an
 * asynchronous selectUserInfo request, filtered by genderFilter in updateList, and handed to
 * LBSListUpdateRunnable through post. Map helpers group users whose marker squares overlap, draw
 * one bitmap marker per group with a count badge, and lay out a popup grid for a group.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.alnevio.SocialConfig;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.LbsHeadAdapter;
import com.alnevio.online.widget.adapter.NearbyUserAdapter;
import com.alnevio.online.widget.adapter.StringIconAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LBSFragment extends BaseViewFragment implements
		OnClickListener, BDLocationListener,
		PullRefreshListener {

	// 列表部分
	ArrayList userList;
	// 显示筛选结果
	RefreshListView listView;

	NearbyUserAdapter userAdapter;

	ViewFlipper flipper;

	// 百度地图部分
	MapView mapView;

	private MapController mapController;

	private LocationClient locationClient;

	BDLocation lastLocation;

	private LocationData locationData = null;

	private MyLocationOverlay locationOverlay;

	private boolean firstLocation = true;

	String searchKey = "";
	/**
	 * -1 keeps every user; updateList acts on 0 and 1 as the two filters.
	 */
	int genderFilter = -1;
	/**
	 * onRefresh resets this to 0, and onLoadMore raises it by one before starting its thread, but
	 * only when no load-more thread is running.
	 */
	int pageIndex = 0;

	ExecutorService executor = Executors
			.newFixedThreadPool(AppUtils.threadCount);

	// 列表刷新线程
	private NearbyLoadThread refreshThread;
	// 加载更多线程
	private NearbyLoadThread loadMoreThread;

	UserOverlay userOverlay = null;

	/**
	 * 弹出位置，也就是说明的位置
	 */
	PopupOverlay popupOverlay;

	float zoomLevel;

	/**
	 * Set once in initMap and used by collectOverlapping to turn microdegree GeoPoints into screen
	 * pixels, so that method depends on the map having been set up.
	 */
	Projection projection;

	/**
	 * Holds 2 while the list child is shown and 1 after the title button has flipped to the map;
	 * the first click moves it from 2 to 1.
	 */
	private int viewMode = 2;

	private ImageView moreButton;

	ImageView showAllButton;

	private String[] iconNames;
	private String[] iconKeys;

	/**
	 * Emptied by each onRefresh that actually starts a load.
	 */
	HashMap<Long, Integer> userCache = new HashMap<Long, Integer>();

	Runnable autoSwitchTask = new LBSRefreshRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleBarEnabled(true); // 显示标题栏
		setLoadingEnabled(true); // 显示读取提示栏

		// iconNames and iconKeys are parallel: entry i is the icon file and the string key for the
		// same filter choice in the popup.
		iconNames = new String[] { "lbs_woman.png", "lbs_man.png",
				"lbs_all.png" };
		iconKeys = new String[] { "lbs_woman", "lbs_man", "lbs_all" };
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(StringResources.getString("nearby")); // 设置第二标题
		if (SocialConfig.SUPPORT_MAP_VIEW) {
			titleExtraButton.setVisibility(View.VISIBLE);
			titleExtraButton.setBackgroundDrawable(resourceHelper
					.createSelector(activity, "",
							"home_title_btn_pressed.png"));
			titleExtraButton.setImageDrawable(resourceHelper.getDrawable(
					activity, "lbs_map.png"));
			titleExtraButton.setOnClickListener(this);
		}

		moreButton = new ImageView(activity);
		moreButton.setBackgroundDrawable(resourceHelper.createSelector(
				activity, "", "home_title_btn_pressed.png"));
		moreButton.setImageDrawable(resourceHelper.getDrawable(activity,
				"home_title_more.png"));
		moreButton.setOnClickListener(this);
		titleButtons
				.addView(moreButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		
		showAllButton = new ImageView(activity);
		showAllButton.setImageDrawable(resourceHelper.getDrawable(activity,
				"lbs_showall.png"));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		titleContainer.addView(showAllButton, lp);
		

		userList = new ArrayList();
		userAdapter = new NearbyUserAdapter(activity, userList);
		listView.setAdapter(userAdapter);
		listView.setRefreshHost(this);

		if (SocialConfig.SUPPORT_MAP_VIEW) {
			try {
				initMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		initLocation();
	}

	@Override
	protected View createContentView() {
		flipper = new ViewFlipper(activity);
		flipper.setBackgroundColor(StorageConfig.themeColor);
		flipper.setInAnimation(activity, android.R.anim.slide_in_left);
		flipper.setOutAnimation(activity, android.R.anim.slide_out_right);

		listView = new RefreshListView(activity);
		int itemSpace = DensityUtils.dipToPx(activity, 5);
		listView.setPadding(itemSpace, itemSpace, itemSpace, 0);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(null);
		listView.setKeepLastVisible(false);
		listView.setDividerHeight(itemSpace);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);

		listView.setOnItemClickListener(new LBSItemClickListener(this));
		// This later call replaces the itemSpace divider height, so list items end up 3 pixels
		// apart.
		listView.setDividerHeight(3);
		// The list is added first and the map second, so showNext from the title button alternates
		// between them.
		flipper.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		if (SocialConfig.SUPPORT_MAP_VIEW) {
			mapView = new MapView(activity);
			mapView.setBackgroundColor(StorageConfig.themeColor);
			flipper.addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		return flipper;
	}

	/*
	 * 创建地图的弹出 pop控件，目的是给重叠的人显示出来
	 */
	View createPopupView(ArrayList users) {
		int avatarSize = DensityUtils.dipToPx(activity, 45);
		int space = DensityUtils.dipToPx(activity, 5);

		LinearLayout popLayout = new LinearLayout(activity);
		int padding = DensityUtils.dipToPx(activity, 8);
		popLayout.setPadding(padding, padding, padding, padding);
		popLayout.setBackgroundDrawable(resourceHelper.getDrawable(activity,
				"map_pop_bg.9.png"));
		popLayout.setClickable(true);

		GridView gridView = new GridView(activity);
		gridView.setVerticalScrollBarEnabled(true);
		gridView.setScrollbarFadingEnabled(false);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setClickable(true);

		int columnNum = 3;
		int gridWidth = 0, gridHeight = 0;

		// The grid is sized to its content: one, two or three columns for up to three users, and
		// for four or more a three-column box two avatars tall that scrolls. At a 1:1 dip-to-pixel
		// ratio, with avatar 45 and space 5, four users give 45*3+5*5 = 160 wide by 45*2+5*3 = 105
		// high.
		if (users.size() == 1) {
			columnNum = 1;
			gridWidth = avatarSize + space * 2;
			gridHeight = avatarSize + space * 2;
		} else if (users.size() == 2) {
			columnNum = 2;
			gridWidth = avatarSize * 2 + space * 3;
			gridHeight = avatarSize + space * 2;
		} else if (users.size() == 3) {
			columnNum = 3;
			gridWidth = avatarSize * 3 + space * 5;
			gridHeight = avatarSize + space * 2;
		} else {
			columnNum = 3;
			gridWidth = avatarSize * 3 + space * 5;
			gridHeight = avatarSize * 2 + space * 3;
		}

		popLayout.addView(gridView, gridWidth, gridHeight);

		gridView.setNumColumns(columnNum);
		gridView.setVerticalSpacing(space);
		gridView.setHorizontalSpacing(space);

		gridView.setOnItemClickListener(new LBSListItemClickListener(this,
				users));
		gridView.setColumnWidth(avatarSize);
		gridView.setAdapter(new LbsHeadAdapter(users, activity));

		return popLayout;
	}

	public void updateList(final ArrayList users, final int requestType,
			final int count) {
		// The filter runs only for positive count, and fetchUserInfos passes the list size here.
		// genderFilter -1 keeps everyone, 0 drops sex 1, and 1 keeps only sex 1. It edits the
		// caller's list in place.
		if (count > 0) {
			for (Iterator ite = users.iterator(); ite.hasNext();) {
				LBSUserInfo user = (LBSUserInfo) ite.next();
				int gender = user.getSex();
				// 筛选
				if (genderFilter == 0) {
					if (gender == 1) {
						ite.remove();
						continue;
					}
				} else if (genderFilter == 1) {
					if (gender != 1) {
						ite.remove();
						continue;
					}
				}
			}
		}

		// Filtering runs on the calling thread; only the list update itself is deferred through
		// post.
		post(new LBSListUpdateRunnable(this, requestType, users, count));
	}

	void fetchUserInfos(ArrayList users, int requestType) {
		int length = users.size();
		// Each user is looked up in SocialCore's cache by its sdk user id. A hit fills the record
		// in place. A miss sends a one-id selectUserInfo request whose LBSUserInfoCallback gets
		// the user, its index, the length, the list and requestType.
		for (int i = 0; i < length; i++) {
			LBSUserInfo user = (LBSUserInfo) users.get(i);
			long[] userIds = { ((LBSUserInfo) users.get(i)).getSdkUserId() };

			UserInfo cachedInfo = SocialCore.getInstance().getCache()
					.get(((LBSUserInfo) users.get(i)).getSdkUserId());
			if (cachedInfo != null) {
				if (user.getSdkUserId() == cachedInfo.getSdkUserId()) {
					user.fillFromUserInfo(cachedInfo);
				}
				// This loop calls updateList only when the last element is a cache hit; if the
				// last index is a miss, the loop itself never calls it.
				if (i == users.size() - 1) {
					updateList(users, requestType, length);
				}
			} else {

				ConnectManager
						.getInstance()
						.getChatManager()
						.selectUserInfo(userIds,
								new LBSUserInfoCallback(this, user, i,
										length, users, requestType));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (SocialConfig.SUPPORT_MAP_VIEW) {
			try {
				if (mapView != null) {
					mapView.onResume();
				}

			} catch (Exception e) {
				LogUtils.logDebug(e.toString());
			}
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		if (SocialConfig.SUPPORT_MAP_VIEW) {
			try {
				if (mapView != null) {
					mapView.onPause();
				}
			} catch (Exception e) {
				LogUtils.logDebug(e.toString());
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Teardown goes map first, then location updates, then both loader threads are
		// interrupted, and finally shutdownNow stops the executor and interrupts its running
		// tasks.
		if (mapView != null) {
			try {
				mapView.destroy();
			} catch (Exception e) {
			}
		}

		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(this);
		}

		if (loadMoreThread != null && loadMoreThread.isAlive()) {
			loadMoreThread.interrupt();
		}

		if (refreshThread != null && refreshThread.isAlive()) {
			refreshThread.interrupt();
		}

		if (!executor.isShutdown() && !executor.isTerminated()) {
			executor.shutdownNow();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (SocialConfig.SUPPORT_MAP_VIEW) {
			// mapView exists whenever this flag is on, because createContentView creates it under
			// the same flag.
			mapView.onSaveInstanceState(outState);
		}
	}

	void initMap() {

		mapView.setBuiltInZoomControls(true);
		mapView.showScaleControl(true);
		projection = mapView.getProjection();

		mapView.regMapViewListener(
				SocialCore.getInstance()
				.getMapManager(),
				new LBSMapViewListener(this));

		mapController = mapView.getController();
		mapController.enableClick(true);
		zoomLevel = 15;
		mapController.setZoom(zoomLevel);

		locationData = new LocationData();
		locationOverlay = new MyLocationOverlay(mapView);
		locationOverlay.setData(locationData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		mapView.refresh();

		popupOverlay = new PopupOverlay(mapView, new LBSPopupClickListener(
				this));
	}

	void initLocation() {
		// The loading indicator is shown before any fix arrives; the first fix then calls
		// onRefresh, which shows it again for the first page.
		showLoading();

		locationClient = new LocationClient(activity.getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02"); // 返回国测局经纬度坐标系：gcj02 返回百度墨卡托坐标系 ：bd09
		// 返回百度经纬度坐标系 ：bd09ll
		option.setScanSpan(50000);
		locationClient.setLocOption(option);
		locationClient.start(); // 调用此方法开始定位
	}

	@Override
	public void onRefresh() {

		// A refresh that is still running turns this call into a no-op; otherwise the list scrolls
		// to the top and paging restarts at 0 before a type-0 thread starts.
		if (refreshThread != null && refreshThread.isAlive()) {
			return;
		}

		userCache.clear();
		listView.stopRefreshWithAnimation(false);
		showLoading();
		listView.setSelection(0);

		pageIndex = 0;
		refreshThread = new NearbyLoadThread(this, 0);
		refreshThread.start();
	}

	@Override
	public void onLoadMore() {

		AnalyticsUtils.recordEvent(activity, "Load_more");

		// Returning before the increment means repeated triggers do not advance the page while a
		// load is in progress.
		if (loadMoreThread != null && loadMoreThread.isAlive()) {
			return;
		}

		pageIndex++;
		loadMoreThread = new NearbyLoadThread(this, 1);
		loadMoreThread.start();
	}

	@Override
	public void onClick(View v) {

		// Taps that TimeUtils.isRepeatedTap flags are ignored for both title buttons.
		if (TimeUtils.isRepeatedTap()) {
			return;
		}

		if (v == moreButton) {
			PopupWindow pw = createFilterPopup();
			// The filter popup drops down from the more button, shifted 40dp to the left.
			pw.showAsDropDown(v, -DensityUtils.dipToPx(activity, 40), 0);
			return;
		} else if (v == titleExtraButton) {
			// The flip happens first, so viewMode still describes the view before it; going from 2
			// to 1 means the map is now shown, and autoSwitchTask is scheduled.
			showNextView();
			if (viewMode == 1) { // 当前选择list view
				AnalyticsUtils.recordEvent(activity, "click_List");
				titleExtraButton.setImageDrawable(resourceHelper.getDrawable(
						activity, "lbs_map.png"));
				viewMode = 2;
			} else if (viewMode == 2) { // 当前选择map view
				AnalyticsUtils.recordEvent(activity, "click_Map");
				titleExtraButton.setImageDrawable(resourceHelper.getDrawable(
						activity, "lbs_list.png"));
				viewMode = 1;
				scheduleAutoSwitch();
			}
		}
	}

	private void showNextView() {
		flipper.showNext();
	}

	private ArrayList getLocalizedIconNames() {
		ArrayList list = new ArrayList();

		for (int i = 0; i < iconKeys.length; i++) {
			list.add(StringResources.getString(iconKeys[i]));
		}

		return list;
	}

	/**
	 * 性别筛选弹出菜单
	 */
	PopupWindow createFilterPopup() {
		ListView lv = new ListView(activity);
		StringIconAdapter adapter = new StringIconAdapter(activity,
				getLocalizedIconNames(), iconNames);
		lv.setAdapter(adapter);
		lv.setClickable(true);
		lv.setBackgroundDrawable(resourceHelper.getDrawable(activity,
				"popupwindow_bg.9.png"));

		PopupWindow pw = new PopupWindow(lv);

		lv.setOnItemClickListener(new LBSFilterItemClickListener(this, pw,
				adapter));
		// A PopupWindow closes on outside touches only when it has a background drawable, so an
		// empty BitmapDrawable is set alongside setOutsideTouchable.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(android.R.style.Animation_Dialog);
		pw.setWidth(DensityUtils.dipToPx(activity, 150));
		pw.setHeight(LayoutParams.WRAP_CONTENT);

		return pw;
	}

	/**
	 * 定位结果回调，首次定位后刷新附近列表
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location == null) {
			return;
		}

		try {
			lastLocation = location;

			// Without a location overlay the map setup failed, so only the map part is skipped.
			if (SocialConfig.SUPPORT_MAP_VIEW && locationOverlay != null) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locationData.accuracy = location.getRadius();
				// Bearing信息
				locationData.direction = location.getDerect();

				locationOverlay.setData(locationData);

				// GeoPoint takes integer microdegrees, so latitude 30.5 becomes 30500000.
				mapController.animateTo(new GeoPoint(
						(int) (locationData.latitude * 1E6),
						(int) (locationData.longitude * 1E6)));
			}

			// Only the first fix does this: it refreshes the map, stops the LocationClient and
			// loads the first page.
			if (firstLocation) {
				if (SocialConfig.SUPPORT_MAP_VIEW) {
					mapView.refresh();
				}
				locationClient.stop();
				firstLocation = false;
				onRefresh();
			}

			SocialCore.getInstance().setLocation(lastLocation);

		} catch (Exception e) {
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void scheduleAutoSwitch() {
		// Removing the pending task first keeps at most one autoSwitchTask queued, and each call
		// moves its run to 1000 ms from now.
		handler.removeCallbacks(autoSwitchTask);
		handler.postDelayed(autoSwitchTask, 1000);
	}

	void collectOverlapping(ArrayList users, UserOverlayItem item, Point pt,
			int size) {
		// Each marker is a size-by-size square whose bottom centre sits on the projected point;
		// for pt (100,200) and size 40 it spans x 80 to 120 and y 160 to 200. Users whose square
		// overlaps pt's square are added to item and removed from the caller's list.
		for (int i = 0; i < users.size(); i++) {
			LBSUserInfo user = (LBSUserInfo) users.get(i);

			int lat = (int) (user.getLatitude() * 1e6);
			int lng = (int) (user.getLongitude() * 1e6);

			GeoPoint geoPoint = new GeoPoint(lat, lng);
			Point point = projection.toPixels(geoPoint, null);
			// 检查两个矩形是否重叠
			if (isOverlapping(pt.x - size / 2, pt.y - size, size, size, point.x
					- size / 2, point.y - size, size, size)) {
				item.addUser(user);
				users.remove(i);
				// Stepping i back means the element that shifted into slot i is not skipped.
				i--;
			}
		}
	}

	Drawable createMarkerIcon(Drawable icon, int count) {

		FrameLayout container = new FrameLayout(activity);

		FrameLayout markerFrame = new FrameLayout(activity);
		// A single user gets the single-item background and a group gets the group background; the
		// 5dp top and right margins leave room for the badge in the top-right corner.
		Drawable bg = count <= 1 ? resourceHelper.getDrawable(activity,
				"map_item_bg.9.png") : resourceHelper.getDrawable(activity,
				"map_more_item_bg.9.png");
		markerFrame.setBackgroundDrawable(bg);
		markerFrame.setPadding(markerFrame.getPaddingLeft(), markerFrame.getPaddingTop(),
				markerFrame.getPaddingRight(), markerFrame.getPaddingBottom());
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
		flp.topMargin = DensityUtils.dipToPx(activity, 5);
		flp.rightMargin = DensityUtils.dipToPx(activity, 5);
		container.addView(markerFrame, flp);

		ImageView iv = new ImageView(activity);
		iv.setBackgroundColor(Color.WHITE);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageDrawable(icon);
		markerFrame.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (count > 1) {
			// The badge is capped at 99, so a group of 150 shows 99.
			if (count > 99) {
				count = 99;
			}
			TextView tv = new TextView(activity);
			tv.setTextSize(9);
			tv.setGravity(Gravity.CENTER);
			tv.setText("" + count);
			tv.setTextColor(Color.YELLOW);
			tv.setBackgroundDrawable(resourceHelper.getDrawable(activity,
					"circle.png"));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			container.addView(tv, lp);
		}

		// The offscreen container is measured unconstrained, laid out at its measured size, and
		// drawn into its drawing cache, which then becomes the marker drawable.
		container.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		container.layout(0, 0, container.getMeasuredWidth(),
				container.getMeasuredHeight());
		container.setDrawingCacheEnabled(true);

		return BitmapUtils.toDrawable(container.getDrawingCache(true));
	}

	/**
	 * 检查两个矩形是否重叠
	 */
	public boolean isOverlapping(int x, int y, int width, int height,
			int targetX, int targetY, int targetWidth, int targetHeight) {
		// Two rectangles count as separate when one lies wholly left, right, above or below the
		// other, and shared edges count as separate. With x 0 and width 10 against targetX 10, the
		// second test gives 0 <= 10 and 10 <= 10, so the result is false.
		if (x >= targetX && x >= (targetX + targetWidth)) {
			return false;
		} else if (x <= targetX && (x + width) <= targetX) {
			return false;
		} else if (y >= targetY && y >= (targetY + targetHeight)) {
			return false;
		} else if (y <= targetY && (y + height) <= targetY) {
			return false;
		} else {
			return true;
		}
	}
}
