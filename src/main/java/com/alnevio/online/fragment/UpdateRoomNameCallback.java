/*
 * Ends a room name update. The progress dialog is cancelled on both paths. Success shows a toast,
 * sets RESULT_OK and closes the activity; failure shows the error message passed in.
 */
package com.alnevio.online.fragment;

import android.app.Activity;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.StringResources;

class UpdateRoomNameCallback implements CallBack {

	final UpdateRoomNameFragment fragment;

	UpdateRoomNameCallback(UpdateRoomNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccessed() {
		fragment.progressDialog.cancel();
		fragment.showToast(StringResources.getString("update_roomname_success"));
		fragment.activity.setResult(Activity.RESULT_OK);
		fragment.activity.finish();
	}

	@Override
	public void onFailed(String errMsg) {
		fragment.progressDialog.cancel();
		fragment.showToast(errMsg);
	}
}
