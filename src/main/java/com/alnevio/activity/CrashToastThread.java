package com.alnevio.activity;

import android.os.Looper;
import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class CrashToastThread extends Thread {

	final boolean memError;
	final String STRING;
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler, boolean memError, String sTRING) {
		super();
		this.crashHandler = crashHandler;
		this.memError = memError;
		STRING = sTRING;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (memError) {
			String msg = StringResources.getString("outofmemory") + STRING;
			Toast.makeText(crashHandler.context, msg, Toast.LENGTH_LONG).show();
		} else {
			String msg = StringResources.getString("exit_throwable") + STRING;
			Toast.makeText(crashHandler.context, msg, Toast.LENGTH_LONG).show();
		}
		Looper.loop();
	}
}
