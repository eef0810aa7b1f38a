/* Stand-in for the Baidu location SDK client: a device that reports the position it holds (see setPosition) to its listeners on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static volatile BDLocation position = new BDLocation(39.9, 116.4, 30, "北京市", "北京市");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	/** start() 之后立即定位一次，之后每 scanSpan 毫秒一次，直到 stop() */
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliver();
				if (started && option.scanSpan > 0) {
					handler.postDelayed(this, option.scanSpan);
				}
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	/**
	 * The context is ignored here, whereas the SDK client uses it to bind its background location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	/** 设置模拟设备的当前位置，之后的定位结果都取这个位置 */
	public static void setPosition(BDLocation location) {
		position = location;
	}

	void deliver() {
		BDLocation location = position;
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	/** 请求一次立即定位；未启动时返回 1 */
	public int requestOfflineLocation() {
		if (!started) {
			return 1;
		}
		handler.post(once);
		return 0;
	}
}
