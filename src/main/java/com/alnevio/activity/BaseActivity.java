/*
 * Base activity for the module's screens. onCreate initializes SocialCore, adds the activity to
 * SocialCore's shared task queue and registers it with ConnectManager for friend and
 * connection-state events; onDestroy undoes the queue entry and the listeners. Static helpers walk
 * that queue to finish SocialActivity instances by the fragment class they host. The connection
 * callbacks show a relogin dialog, built on first use, and dismiss it when the connection returns.
 */
package com.alnevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.ConnectStateListener;
import com.alnevio.online.callback.FriendListener;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

import java.util.Iterator;

public class BaseActivity extends FragmentActivity implements ConnectStateListener,
		FriendListener {
	/** 处理UI */
	protected Handler handler = new Handler();

	Toast toast;

	ConnectManager connectManager;

	private AlertDialog reloginDialog;

	private boolean destroyed = false;

	protected void onCreate(Bundle savedInstanceState) {
		SocialCore.getInstance().init(getApplicationContext());
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar);
		// Window features must be requested before a content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		addActivity(this);
		connectManager = ConnectManager.getInstance();
		// When no ConnectManager is available the activity closes without registering listeners or
		// analytics; onDestroy checks for null before unregistering.
		if (connectManager == null) {
			finish();

			return;
		}
		connectManager.addFriendListener(this);
		connectManager.addConnectStateListener(this);
		AnalyticsUtils.initAnalytics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Init runs again on resume, and this activity becomes SocialCore's current activity.
		SocialCore.getInstance().init(getApplicationContext());
		SocialCore.getInstance().setActivity(this);
		AnalyticsUtils.onResume(this);
	}

	public void showToast(final CharSequence text, final int duration) {
		handler.post(new ShowToastTask(this,text, duration));
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy so isActivityDestroyed already reports true while
		// teardown runs.
		this.destroyed = true;
		super.onDestroy();
		ImageLoader.getInstance().clearMemory();
		removeActivity(this);
		if (connectManager != null) {
			connectManager.removeFriendListener(this);
			connectManager.removeConnectStateListener(this);
		}
		// 消除吐司.
		if (toast != null) {
			toast.cancel();
		}
	}

	public boolean isActivityDestroyed() {
		return destroyed;
	}

	/** 关闭当前Activity */
	public void finish() {
		super.finish();
		// 关闭软键盘.
		AppUtils.hideSoftInput(this);
	}

	/** 加入任务队列*/
	protected static synchronized void addActivity(Activity activity) {
		if (null != activity) {
			// The contains check keeps an activity from being queued twice. Both add and remove
			// are synchronized on the class, so concurrent calls to them do not interleave.
			if(!SocialCore.getInstance().getTaskQueue().contains(activity)){ 
				SocialCore.getInstance().getTaskQueue().add(activity);
			}
		}
	}

	/** 退出任务队列*/
	protected static synchronized void removeActivity(Activity activity) {
		if (null != activity) {
			if(SocialCore.getInstance().getTaskQueue().contains(activity)){
				SocialCore.getInstance().getTaskQueue().remove(activity);
			}
		}
	}
	/** 关闭指定class的Activity */
	public static void finishActivitiesOfClass(Class clazz) {
		Iterator it = SocialCore.getInstance().getTaskQueue().iterator();
		while(it.hasNext()){
			Activity activity = (Activity) it.next();
			if (null != activity) {
				// Only live SocialActivity instances hosting exactly clazz's fragment class name
				// are finished. Each is removed through the iterator so the loop can go on, and
				// its later onDestroy finds it already gone from the queue.
				if (!activity.isFinishing()
						&& activity instanceof SocialActivity
						&& ((SocialActivity) activity).fragmentClassName
								.equals(clazz.getName())) {
					activity.finish();
					it.remove();
				}
			}
		}
	}
	/** 关闭指定class的Activity */
	public static void finishInstancesOfClass(Class clazz) {
		Iterator it = SocialCore.getInstance().getTaskQueue().iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			if (null != activity) {
				// This applies the same filter and removal as finishActivitiesOfClass.
				if (!activity.isFinishing()
						&& activity instanceof SocialActivity
						&& ((SocialActivity) activity).fragmentClassName
								.equals(clazz.getName())) {
					activity.finish();
					it.remove();
				}
			}
		}
 
	}

	/** 关闭除了指定class以外的所有Activity */
	public static void finishActivitiesExcept(Class clazz) {
		Iterator it = SocialCore.getInstance().getTaskQueue().iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			if (null != activity) {
				// Inverse match: every live SocialActivity whose fragment class differs is
				// finished, and activities of other types stay queued.
				if (!activity.isFinishing()
						&& activity instanceof SocialActivity
						&& !((SocialActivity) activity).fragmentClassName
								.equals(clazz.getName())) {
					activity.finish();
					it.remove();
				}
			}
		}
		
	}

	/** 关闭所有Activity */
	public static void finishAllActivities() {
		Iterator it = SocialCore.getInstance().getTaskQueue().iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			if (null != activity) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			// Every entry is removed, including null and already finishing ones, so the queue is
			// empty afterwards.
			it.remove();
		}
	}

	/** 关闭重新登录提示框 */
	@Override
	public void onConnectRestored() {
		// The dialog is dismissed only if it was created and is on screen.
		if (!isFinishing() && reloginDialog != null
				&& reloginDialog.isShowing()) {
			reloginDialog.dismiss();
		}
	}

	/** 显示重新登录提示框 */
	@Override
	public void onReloginRequired() {
		if (!isFinishing()) {
			// The dialog is built once, with a confirm button handled by ExitDialogListener, and
			// reused on later calls. Nothing is shown once the activity is finishing.
			if (reloginDialog == null) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(StringResources.getString("relogin"));
				dialog.setPositiveButton(StringResources.getString("confirm"),
						new ExitDialogListener(this));
				reloginDialog = dialog.create();
			}
			reloginDialog.show();
		}
	}

}
