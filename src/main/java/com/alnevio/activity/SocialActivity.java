package com.alnevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.util.StringUtils;

/**
 * SDK的Activity，包含Fragment，启动时传入Fragment的类名、参数和要显示的主题。
 */
public class SocialActivity extends BaseActivity {

	protected String fragmentClassName;
	private Bundle fragmentArgs;
	protected BaseFragment fragment;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i == null) {
			finish();
			return;
		}
		fragmentClassName = i.getStringExtra("fragment");
		fragmentArgs = i.getBundleExtra("bundle");
		int theme = i.getIntExtra("theme", -1);
		if (theme != -1)
			setTheme(theme);
		if (StringUtils.isEmpty(fragmentClassName)) {
			finish();
			return;
		}
		Object fragment_obj = null;
		try {
			fragment_obj = Class.forName(fragmentClassName).newInstance();
		} catch (Exception e) {
			finish();
			return;
		}

		if (!(fragment_obj instanceof BaseFragment)) {
			finish();
			return;
		}

		this.fragment = (BaseFragment) fragment_obj;
		this.fragment.setArguments(fragmentArgs);
		FragmentManager fragManager = getSupportFragmentManager();
		fragmentTransaction = fragManager.beginTransaction();
		fragmentTransaction.add(android.R.id.content, fragment);
		fragmentTransaction.commit();
		fragManager.executePendingTransactions();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.fragmentArgs = intent.getBundleExtra("bundle");
		this.fragment.onNewBundle(fragmentArgs);
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}

	public BaseFragment getFragment() {
		return fragment;
	}

}
