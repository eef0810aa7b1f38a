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
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		fragmentClassName = intent.getStringExtra("fragment");
		fragmentArgs = intent.getBundleExtra("bundle");
		int theme = intent.getIntExtra("theme", -1);
		if (theme != -1)
			setTheme(theme);
		if (StringUtils.isEmpty(fragmentClassName)) {
			finish();
			return;
		}
		Object fragmentObject = null;
		try {
			fragmentObject = Class.forName(fragmentClassName).newInstance();
		} catch (Exception e) {
			finish();
			return;
		}

		if (!(fragmentObject instanceof BaseFragment)) {
			finish();
			return;
		}

		this.fragment = (BaseFragment) fragmentObject;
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
