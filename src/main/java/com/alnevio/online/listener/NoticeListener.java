/*
 * Single no-argument callback that implementers receive when a change is signalled.
 */
package com.alnevio.online.listener;

/**
 * 好友列表变化监听
 */
public interface NoticeListener {
	void onNoticeChanged();
}
