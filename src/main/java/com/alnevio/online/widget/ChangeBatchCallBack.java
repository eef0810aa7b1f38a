/*
 * Handles the reply to a request for another batch of recommended friends. On success it replaces
 * the dialog's friend list with the connect manager's current friend list and posts an adapter
 * refresh to the UI thread; failures are only logged.
 */
package com.alnevio.online.widget;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.LogUtils;

import java.util.ArrayList;

class ChangeBatchCallBack
	implements CallBack
{

	@Override
	public void onSuccessed()
	{
		ArrayList friends=dialog.connectManager.getFriendList();
		// An empty result leaves the shown batch untouched rather than clearing the grid.
		if(friends.size()>0)
		{
			dialog.friends.clear();
			dialog.friends.addAll(friends);
			if(dialog.friends.size()>0)
				dialog.activity.runOnUiThread(new NotifyDataChangedTask(this));
			LogUtils.logDebug((new StringBuilder())
					.append("换一批推荐好友获取成功！").append(friends.size()).append("  ").append(dialog.friends.size()).toString());
		}
		
	}

	@Override
	public void onFailed(String msg)
	{
		LogUtils.logDebug((new StringBuilder())
				.append("换一批推荐好友获取失败！").append(msg).toString());
	}

   final FriendRecommendDialog dialog;
	ChangeBatchCallBack(FriendRecommendDialog dialog)
	{
		this.dialog = dialog;
	}
}
