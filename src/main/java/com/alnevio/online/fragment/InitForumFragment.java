/*
 * Opens the game's forum. If SocialCore already holds game info, it starts WebViewFragment with
 * the forum URL and finishes this activity; otherwise it shows a loading dialog and starts
 * GameInfoLoadThread. Cancelling the dialog finishes the activity, and onDestroy dismisses the
 * dialog if it is still showing.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.StringResources;

/**
 * 初始化论坛，获取游戏信息后打开论坛。
 */
public class InitForumFragment extends BaseFragment implements OnCancelListener {

	ProgressDialog loadingDialog;	
	SocialCore session;

	Runnable retryDialogTask = new ShowRetryDialogRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openForum();
	}
	
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	
	private void openForum() {
		session = SocialCore.getInstance();
		GameInfo gameInfo = session.getGameInfo();
		if (gameInfo != null) {
			Bundle extras = new Bundle();
			extras.putString("url", gameInfo.getForumUrl());
			startBaseFragment(WebViewFragment.class, extras);
			activity.finish();
		} else {
			
			loadingDialog = new ProgressDialog(activity);
			// A cancel with the back key still reaches onCancel, which finishes the activity.
			loadingDialog.setOnCancelListener(this);
			//不允许用户通过点击其它地方取消对话框
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(StringResources.getString("loading"));
			loadingDialog.show();
			new GameInfoLoadThread(this).start();
		}
	}
	
	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the fragment.
		if(loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
