/*
 * Works out which SDK user to open the social home for, then either goes straight there or shows a
 * progress dialog while a background UserInfoInitThread loads that user's info. The id comes from
 * the "userId" argument or, failing that, from the SdkUser held by SocialCore. An argument that
 * differs from that user replaces it and stops SocialService. The loader sits in a static field so
 * it outlives fragment instances, and each new fragment rebinds it to its own activity, dialog and
 * completion task.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alnevio.SocialManager;
import com.alnevio.activity.CrashHandler;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.StringResources;
import com.alnevio.service.SocialService;

public class InitFragment extends BaseFragment implements OnCancelListener {

	/**
	 * Shared by every instance and by startLoadThread; onDestroy and onCancel stop it by clearing
	 * running as well as interrupting.
	 */
	static UserInfoInitThread loadThread;

	SocialCore userManager;

	ProgressDialog progressDialog;
	
	Runnable loadDoneTask = new DismissAndApplyRunnable(this);

	private long userId = 0;

	public static void startLoadThread(Context context, long userId) {
		// A new loader starts only when none exists, the previous one has died, its running
		// flag was cleared, or it loads another user. Otherwise the live thread is kept, and the
		// static field lets it outlive fragment instances.
		if (loadThread == null || !loadThread.isAlive() || !loadThread.running || loadThread.userId != userId) {
			loadThread = new UserInfoInitThread(context, userId);
			loadThread.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The static field is nulled afterwards so the next instance starts a fresh loader instead
		// of reusing this one.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
			loadThread.running = false;
		}
		loadThread = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadUserData();
	}

	void loadUserData() {

		userManager = SocialCore.getInstance();

		long userId = 0;
		Bundle arguments = getArguments();
		if (arguments != null) {
			userId = arguments.getLong("userId", 0);
		}

		// The argument id takes precedence; the current user's id is used only when the argument
		// is missing or not positive.
		SdkUser user = userManager.getSdkUser();
		if (user != null)
			this.userId = user.getSdkUserId();

		// 判断userid 正确性
		if (userId <= 0 && this.userId <= 0) {
			Toast.makeText(activity,
					StringResources.getString("init_socia_data_err"),
					Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		} else if (userId > 0 && this.userId != userId) {
			// 当前用户id有效，但和传入的有一个不一样，更新
			userManager.setUserInfo(null);

			activity.stopService(new Intent(activity, SocialService.class));

			this.userId = userId;
			SdkUser sdkUser = new SdkUser();
			sdkUser.setSdkUserId(this.userId);
			userManager.setSdkUser(sdkUser);
		}

		// The dialog is only configured here; onUserInfoLoaded shows it only when there is no
		// cached info with a positive id, and cancelling it stops the loader and closes the
		// activity.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setOnCancelListener(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(StringResources.getString("loading"));

		UserInfo info = userManager.getUserInfo();
		onUserInfoLoaded(info);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (loadThread != null) {
			loadThread.running = false;
			loadThread.interrupt();
		}
		userManager.setShowFloat(true);
		activity.finish();
	}

	final void onUserInfoLoaded(UserInfo userInfo) {
		if (userInfo != null && userInfo.getSdkUserId() > 0) {
			activity.finish();
			userManager.setShowFloat(true);
			activity.startService(new Intent(activity, SocialService.class));
			// 跳转到社区首页
			SocialManager.startSocialHome(activity);
			return;
		}

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activity
				.getApplicationContext()));

		progressDialog.show();
		startLoading();
	}

	private void startLoading() {
		if ((loadThread == null || !loadThread.isAlive() || !loadThread.running)
				&& userManager.getUserInfo() == null) {
			// 新建线程
			loadThread = new UserInfoInitThread(activity, userId, activity,
					progressDialog, loadDoneTask);
			loadThread.start();
		}

		// 如果正在显示，修改pd，
		if (loadThread != null) {
			// Rebinding also covers a thread left alive by an earlier instance, so its completion
			// reaches this fragment's dialog and task.
			loadThread.setActivity(activity);
			loadThread.setProgressDialog(progressDialog);
			loadThread.setUserId(userId);
			loadThread.setCallback(loadDoneTask);
			// If the loader has already exited, loadDoneTask runs here directly so completion is
			// still applied; the isAlive check is made while holding the thread's monitor.
			synchronized (loadThread) {
				if (!loadThread.isAlive()) {
					// 如果线程已经退出，直接运行结束任务
					loadDoneTask.run();
				}
			}
		}
	}

}
