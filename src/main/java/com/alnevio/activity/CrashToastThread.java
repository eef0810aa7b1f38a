package com.alnevio.activity;

import android.os.Looper;
import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class CrashToastThread extends Thread {

	final boolean memError;
	final String stackTrace;
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler, boolean memError, String stackTrace) {
		super();
		this.crashHandler = crashHandler;
		this.memError = memError;
		this.stackTrace = stackTrace;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (memError) {
			String msg = StringResources.getString("outofmemory") + stackTrace;
			Toast.makeText(crashHandler.context, msg, Toast.LENGTH_LONG).show();
		} else {
			String msg = StringResources.getString("exit_throwable") + stackTrace;
			Toast.makeText(crashHandler.context, msg, Toast.LENGTH_LONG).show();
		}
		Looper.loop();
	}
}
