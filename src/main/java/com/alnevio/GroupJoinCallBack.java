/*
 * Wraps a caller's CallBack for one group join: it logs each outcome, records the group on the
 * ConnectManager after a successful join, and forwards the result to the caller's callback when
 * there is one.
 */
package com.alnevio;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.LogUtils;

final class GroupJoinCallBack implements CallBack {
	final long groupId;
	final ConnectManager connectManager;
	final CallBack callBack;

	GroupJoinCallBack(long groupId, ConnectManager connectManager,
			CallBack callBack) {
		this.groupId = groupId;
		this.connectManager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed() {
		LogUtils.logDebug("startVoiceChat joinGroup["+groupId+"]onSuccessed");
		// The group is recorded before the caller is notified, so the caller's callback already
		// sees the new voice group.
		connectManager.setVoiceGroup(groupId);
		if(callBack!=null){
			callBack.onSuccessed();
		}
	}

	@Override
	public void onFailed(String err) {
		LogUtils.logDebug("startVoiceChat joinGroup["+groupId+"]onFailed("+err+")");
		if(callBack!=null){
			callBack.onFailed(err);
		}
	}
	
}
