/* Stand-in for the Baidu map 2.x popup click listener. */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
