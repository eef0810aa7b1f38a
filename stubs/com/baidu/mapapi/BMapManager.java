/* Stand-in for the Baidu map 2.x engine object that MapView.regMapViewListener takes; the stand-in map needs no engine. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
