package com.alnevio.online.widget;

class NotifyDataChangedTask implements Runnable
{
	final ChangeBatchCallBack task;
	NotifyDataChangedTask(ChangeBatchCallBack task)
	{
		this.task = task;
	}
	@Override
	public void run()
	{
		// Requires friendAdapter to exist, i.e. setFriends got a non-empty list earlier.
		task.dialog.friendAdapter.notifyDataSetChanged();
		
	}
}
