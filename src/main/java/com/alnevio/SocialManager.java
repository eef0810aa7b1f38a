/*
 * Static entry points that a host app calls to start and drive the social module. The startSocial
 * and startSocialService overloads end up in startSocialInternal. It initializes the SocialCore
 * singleton, switches the stored SDK user when a new positive id arrives and starts SocialService;
 * startSocial then also opens InitFragment. The lifecycle hooks keep SocialCore's current activity
 * in step with the host. The voice chat methods join or leave a group through ConnectManager's
 * ChatManager, so one of the start calls must come first.
 */
package com.alnevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alnevio.activity.CrashHandler;
import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.InitForumFragment;
import com.alnevio.online.fragment.InitFragment;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.ServiceApi;
import com.alnevio.online.util.SoundPlayer;
import com.alnevio.online.util.StringResources;
import com.alnevio.service.SocialService;

public class SocialManager {

	/**
	 * 初始化社区
	 * @param context Android上下文
	 */
	public static void startSocial(Context context) {
		LogUtils.logDebug("SocialManager调用startSocial(Context context)");
		SocialCore.getInstance().init(context.getApplicationContext());
		SdkUser user = SocialCore.getInstance().getSdkUser();
		ChatManager chatManager = ConnectManager.getInstance().getChatManager();
		long userId = 0;
		// InitFragment starts only when a ChatManager exists and the stored SDK user id is
		// positive. With no stored user, or id 0, the error toast appears instead. The id goes
		// into the Bundle as a long under "userId".
		if (chatManager != null && user != null && (userId = user.getSdkUserId()) > 0) {
			Bundle data = new Bundle();
			data.putLong("userId", userId);

			BaseFragment.startBaseFragment(context, InitFragment.class, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, data);

		} else {
			Toast.makeText(context, StringResources.getString("init_socia_data_err"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取登陆的用户ID
	 */
	public static long getLoginUserId(){
		LogUtils.logDebug("SocialManager调用getLoginUserId()");
		SdkUser user = SocialCore.getInstance().getSdkUser();
		ChatManager chatManager = ConnectManager.getInstance().getChatManager();
		long userId = 0;
		// Short-circuiting means userId is read from the user only when a ChatManager exists. So
		// the result is 0 without a ChatManager or user, and otherwise the stored id as it is,
		// even when it is not positive.
		if (chatManager != null && user != null && (userId = user.getSdkUserId()) > 0) {
			return userId;
		}
		return userId;
	}

	/**
	 * 初始化社区
	 * @param context 上下文
	 * @param userId　用户标识ID
	 */
	public static void startSocial(Context context, String userId) {
		// Integer.parseInt throws NumberFormatException for text that is not a decimal int, such
		// as "abc" or "3000000000", which is beyond the int range.
		startSocial(context, Integer.parseInt(userId));
	}
	
	/**
	 * 启动玩家社区并设置游戏昵称
	 * @param context Android上下文
	 * @param userId　用户标识ID
	 * @param gameNickName 游戏角色昵称
	 */
	public static void startSocial(Context context, String userId,
			String gameNickName) {
		startSocial(context, Integer.parseInt(userId), gameNickName);
	}

	/**
	 * 启动玩家社区并设置游戏昵称
	 * @param context Android上下文
	 * @param userId　用户标识ID
	 * @param gameNickName 游戏角色昵称
	 */
	public static void startSocial(Context context, int userId,
			String gameNickName) {

		// A null nickname leaves any nickname already stored in SocialCore unchanged.
		if (gameNickName != null) {
			SocialCore.getInstance().setGameNickName(gameNickName);
		}
		startSocial(context, userId);
	}
	public static void setGameNickName(String gameNickName){
		SocialCore.getInstance().setGameNickName(gameNickName);
	}
	/**
	 * 设置数据打印在控制台
	 * @param enabled
	 */
	public static void setDebugLog(boolean enabled){
		// This writes a static flag, so it changes debug logging for the whole process.
		StorageConfig.debugLogEnabled = enabled;
	}
	/**
	 * 初始化社区
	 * @param context 上下文
	 * @param userId　用户标识ID
	 */
	public static void startSocial(Context context, int userId) {
		// Setup runs first with isRestartService false, so the SDK user is switched and the
		// service started before InitFragment is launched with the same id.
		startSocialInternal(context, userId, false);

		Bundle data = new Bundle();
		data.putLong("userId", userId);

		BaseFragment.startBaseFragment(context, InitFragment.class,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, data);
	}
	/**
	 * 是否启用社区
	 */
	public static boolean isEnabled(){
		boolean isProductShielded = ServiceApi.isProductShielded();
		LogUtils.logDebug("是否启用社区:"+isProductShielded);
		return isProductShielded;
	}

	/**
	 * 初始化社区
	 * @param context 上下文
	 * @param userId　用户标识ID
	 */
	public static void startSocialService(Context context, String userId,
			String gameNickName) {
		startSocialService(context, Integer.parseInt(userId), gameNickName);
	}

	/**
	 * 初始化社区
	 * @param context 上下文
	 * @param userId　用户标识ID
	 */
	public static void startSocialService(Context context, int userId,
			String gameNickName) {

		if (gameNickName != null) {
			SocialCore.getInstance().setGameNickName(gameNickName);
		}
		startSocialService(context, userId);
	}

	/**
	 * 初始化玩家社区论坛
	 * @param context
	 */
	public static void startForum(Context context) {
		// The check happens at call time because SUPPORT_FORUM is a mutable static; setting it to
		// false makes this method throw instead of opening the forum.
		if(!SocialConfig.SUPPORT_FORUM){
			throw new IllegalStateException("SocialConfig.SUPPORT_FORUM is false!!!");
		}
		LogUtils.logDebug("SocialManager调用startForum(Context context)");
		BaseFragment.startBaseFragment(context, InitForumFragment.class,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	/**
	 * 初始化社区
	 * @param context 上下文
	 * @param userId　用户标识ID
	 */
	public static void startSocialService(Context context, String userId) {
		startSocialService(context, Integer.parseInt(userId));
	}

	private static void startSocialInternal(Context context, int userId,
			boolean isRestartService) {
		LogUtils.logDebug("SocialManager调用startSocialService(Context context, int userId)");
		SocialCore core = SocialCore.getInstance();
		Context applicationContext = context.getApplicationContext();
		core.init(applicationContext);
		// This replaces the default uncaught exception handler, which covers every thread in the
		// process that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext));
		SdkUser sdkUser = core.getSdkUser();
		long oldUserId = 0;
		if (sdkUser != null) {
			oldUserId = sdkUser.getSdkUserId();
		}
		// It stops only when neither the new id nor the stored id is positive. A call with 0 while
		// user 5 is stored falls through and starts the service for user 5.
		if (userId <= 0 && oldUserId <= 0) {
			Toast.makeText(context, StringResources.getString("init_socia_data_err"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: with user 5 stored and new id 7, the old user info is cleared, the core is
		// released and fetched again, the running service is stopped and a fresh SdkUser 7 is
		// stored. Passing 5 again skips this block and only starts the service.
		if (userId > 0 && oldUserId != userId) { // 重新登录
			// 注销旧用户
			core.setUserInfo(null);
			core.release(); // 释放核心环境

			// The core is fetched again after release so the calls below go to the instance
			// getInstance now returns, not the released one.
			core = SocialCore.getInstance(); // 重置核心环境
			context.stopService(new Intent(context, SocialService.class));

			sdkUser = new SdkUser();
			sdkUser.setSdkUserId(userId);
			core.setSdkUser(sdkUser);
		//是否支持语音聊天
			if(SocialConfig.SUPPORT_VOICECHAT){
				UserInfo userInfo = new UserInfo();
				userInfo.setSdkUserId(userId);
				core.setUserInfo(userInfo);
			}else if(isRestartService){
				InitFragment.startLoadThread(context, userId);
			}
		}
		// Every path reaches this line except the early return after the error toast.
		context.startService(new Intent(context, SocialService.class));
	}

	/**
	 * 启动游戏社区服务
	 * @param context
	 * @param userId
	 */
	public static void startSocialService(Context context, int userId) {
		startSocialInternal(context, userId, true);
	}

	/**
	 * 在Activity创建时调用
	 * @param activity
	 */
	public static void onCreate(Activity activity) {
		SocialCore.getInstance().setActivity(activity);
	}

	/**
	 * 在Activity恢复时调用
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		SocialCore.getInstance().setActivity(activity);
	}

	/**
	 * 在Activity暂停时调用
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		// The activity is cleared on pause so SocialCore holds no paused activity; onCreate and
		// onResume set it again.
		SocialCore.getInstance().setActivity(null);
	}

	/**
	 * 设置支付返回结果
	 * @param callBack
	 */
	public static void setOnPayCallBack(CallBack callBack) {
		LogUtils.logDebug("SocialManager调用setOnPayCallBack(CallBack callBack)");
		SocialCore.getInstance().setCallBack(callBack);
	}

	/**
	 * 设置兑换返回结果
	 * @param callBack
	 */
	public static void setOnExChangeCallBackCallBack(CallBack callBack) {
		LogUtils.logDebug("SocialManager调用setOnExChangeCallBackCallBack(CallBack callBack)");
		SocialCore.getInstance().setExchangeCallBack(callBack);
	}

	/**
	 * 退出游戏社区服务
	 * @param mActivity 上下文
	 */
	public static void destroy(Context mActivity) {
		LogUtils.logDebug("SocialManager调用destroy(Context mActivity)");
		AppUtils.shutdownApp(mActivity, true);
	}

	/**
	 * 打开本地信息页
	 * @param context 上下文
	 * @param data 上个页面传递的数据
	 */
	public static void startSocialHome(Context context, Bundle data) {
		LogUtils.logDebug("SocialManager调用startSocialHome(Context context, Bundle data)");
		Intent intent = new Intent();
		if (data != null) {
			intent.putExtras(data);
		}
		intent.setClass(context, HomeActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 默认打开本地信息页
	 * @param context
	 */
	public static void startSocialHome(Context context) {
		startSocialHome(context, null);
	}

	public static void setShowFloat(boolean isShow) {
		LogUtils.logDebug("SocialManager调用setShowFloat(boolean isShow)"+isShow);
		SocialCore.getInstance().setShowFloat(isShow);
	}
	
	/**
	 * 开始与某个群组进行语音对话(需在调用SocialManager#startSocial或者SocialManager#startSocialService后)
	 * @param grpId 群组ID
	 * @param callBack 回调
	 */
	public static void startVoiceChat(long grpId, com.alnevio.correspondence.interfaces.CallBack callBack){
		LogUtils.logDebug("SocialManager调用startVoiceChat(long grpId, com.alnevio.correspondence.interfaces.CallBack callBack)");
		if(!SocialConfig.SUPPORT_VOICECHAT){
			throw new IllegalStateException("SocialConfig.SUPPORT_VOICECHAT is false!!!");
		}
		ConnectManager connectManager = ConnectManager.getInstance();
		ChatManager chatManager = connectManager.getChatManager();
		// Without a ChatManager, the failure goes to the callback with the same message that is
		// logged, and no join is attempted.
		if(chatManager==null){
			String msg = "startVoiceChat joinGroup["+grpId+"]onFailed(未初始化ChatManager)";
			LogUtils.logDebug(msg);
			if(callBack!=null){
				callBack.onFailed(msg);
			}
			return;
		}
		// GroupJoinCallBack records grpId as the voice group only after the join succeeds.
		chatManager.joinGroup(grpId, new GroupJoinCallBack(grpId,
				connectManager, callBack));
	}
	
	/**
	 * 结束语言对话(需在调用SocialManager#startSocial或者SocialManager#startSocialService后)
	 */
	public static void stopVoiceChat(){
		LogUtils.logDebug("SocialManager调用stopVoiceChat()");
		if(!SocialConfig.SUPPORT_VOICECHAT){
			throw new IllegalStateException("SocialConfig.SUPPORT_VOICECHAT is false!!!");
		}
		ConnectManager connectManager = ConnectManager.getInstance();
		// This overwrites the voice group recorded by a successful join with 0, then releases the
		// shared SoundPlayer.
		connectManager.setVoiceGroup(0);
		SoundPlayer.getInstance().release();
	}
}
