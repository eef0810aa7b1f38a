package com.alnevio.online.core;

import android.app.Activity;
import android.content.Context;

import com.alnevio.SocialConfig;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.callback.ChatEventListener;
import com.alnevio.online.callback.Refreshable;
import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.SettingsStore;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 社区核心环境：当前用户、宿主Activity、监听注册与本地保存的设置。
 * release之后getInstance返回新实例，应用上下文保留。
 */
public class SocialCore {
	private static final String KEY_SDK_USER = "sdk_user_id";
	private static final String KEY_SENSITIVE = "sensitive_version";
	private static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_LBS_VISIBLE = "lbs_visible";

	private static SocialCore instance;
	private static Context context;

	private Activity activity;
	private SdkUser sdkUser;
	private UserInfo userInfo;
	private String productId;
	private String projectId;
	private GameInfo gameInfo;
	private BDLocation location;
	private String city = "北京市";
	private String appKey;
	private String gameNickName;
	private CallBack callBack;
	private CallBack exchangeCallBack;
	private boolean showFloat;
	private BMapManager mapManager;
	private final List<Activity> taskQueue = new ArrayList<Activity>();
	private final Map<Long, UserInfo> cache = new ConcurrentHashMap<Long, UserInfo>();
	private final List<Refreshable> refreshListeners = new ArrayList<Refreshable>();
	private final List<ChatEventListener> eventListeners = new ArrayList<ChatEventListener>();

	public static synchronized SocialCore getInstance() {
		if (instance == null) {
			instance = new SocialCore();
		}
		return instance;
	}

	/**
	 * 可重复调用：保存应用上下文，读取服务器地址，恢复保存的SDK用户
	 */
	public void init(Context context) {
		SocialCore.context = context;
		if (AppStorage.rootPath == null) {
			AppStorage.rootPath = AppUtils.readAppMetaData(context, "social_server");
		}
		if (AppStorage.lbsPath == null) {
			AppStorage.lbsPath = AppUtils.readAppMetaData(context, "social_lbs_server");
		}
		if (sdkUser == null) {
			long id = settings().getLong(KEY_SDK_USER, 0);
			if (id > 0) {
				sdkUser = new SdkUser();
				sdkUser.setSdkUserId(id);
			}
		}
	}

	/**
	 * 释放核心环境
	 */
	public void release() {
		synchronized (SocialCore.class) {
			instance = null;
		}
	}

	private SettingsStore settings() {
		return SettingsStore.getInstance(context);
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public SdkUser getSdkUser() {
		return sdkUser;
	}

	public void setSdkUser(SdkUser sdkUser) {
		this.sdkUser = sdkUser;
		settings().edit().putLong(KEY_SDK_USER, sdkUser == null ? 0 : sdkUser.getSdkUserId()).commit();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserInfo getCurrentUser() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getProductId() {
		if (productId == null) {
			productId = AppUtils.readAppMetaData(context, "social_product_id");
		}
		return productId;
	}

	/**
	 * 产品ID的数值，也是产品世界聊天室的群ID
	 */
	public long getProductIdValue() {
		return Long.parseLong(getProductId());
	}

	public String getProjectId() {
		if (projectId == null) {
			projectId = AppUtils.readAppMetaData(context, "social_project_id");
		}
		return projectId;
	}

	public List<Activity> getTaskQueue() {
		return taskQueue;
	}

	public Map<Long, UserInfo> getCache() {
		return cache;
	}

	public CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setExchangeCallBack(CallBack exchangeCallBack) {
		this.exchangeCallBack = exchangeCallBack;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public BMapManager getMapManager() {
		if (mapManager == null && SocialConfig.SUPPORT_MAP_VIEW) {
			mapManager = new BMapManager(context);
		}
		return mapManager;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * 敏感词列表的版本（上次下载的地址），未下载过为空串
	 */
	public String getSensitive() {
		return settings().getString(KEY_SENSITIVE, "");
	}

	public void setSensitive(String sensitive) {
		settings().putString(KEY_SENSITIVE, sensitive);
	}

	public boolean isFirstRun() {
		return settings().getBoolean(KEY_FIRST_RUN, true);
	}

	public void markFirstRunDone() {
		settings().edit().putBoolean(KEY_FIRST_RUN, false).commit();
	}

	public boolean isLbsVisible() {
		return settings().getBoolean(KEY_LBS_VISIBLE, true);
	}

	/**
	 * 是否显示语音悬浮球
	 */
	public boolean isShowFloat() {
		return showFloat;
	}

	public void setShowFloat(boolean showFloat) {
		this.showFloat = showFloat;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameNickName(String gameNickName) {
		this.gameNickName = gameNickName;
	}

	public void addRefreshListener(Refreshable listener) {
		refreshListeners.add(listener);
	}

	public void removeRefreshListener(Refreshable listener) {
		refreshListeners.remove(listener);
	}

	public void addRefreshListener(ChatEventListener listener) {
		eventListeners.add(listener);
	}

	public void removeRefreshListener(ChatEventListener listener) {
		eventListeners.remove(listener);
	}

	public void addDownloadListener(ChatEventListener listener) {
		eventListeners.add(listener);
	}

	public void removeDownloadListener(ChatEventListener listener) {
		eventListeners.remove(listener);
	}

	/**
	 * 通知下载/刷新监听者（在主线程调用）
	 */
	public void notifyChatEvent(MessageExtraType type, long id, String key) {
		for (ChatEventListener listener : new ArrayList<ChatEventListener>(eventListeners)) {
			listener.onChatEvent(type, id, key);
		}
	}

	/**
	 * 清除缓存后刷新所有页面
	 */
	public void refreshAll() {
		for (Refreshable listener : new ArrayList<Refreshable>(refreshListeners)) {
			listener.refresh();
		}
	}
}
