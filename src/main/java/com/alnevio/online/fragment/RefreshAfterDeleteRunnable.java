/*
 * UI-thread end of a message delete: it closes the progress dialog, reloads the messages, then
 * runs the edit button's click handling.
 */
package com.alnevio.online.fragment;

class RefreshAfterDeleteRunnable implements Runnable {
	
	final DeleteMessagesThread thread;
	
	RefreshAfterDeleteRunnable(DeleteMessagesThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.fragment.progressDialog.dismiss();
		thread.fragment.refreshMessages();
		thread.fragment.onClick(thread.fragment.editButton);
	}
}
