package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;

import java.util.Iterator;

class DeleteMessagesThread extends Thread {
	
	final FriendsMessageCenterFragment fragment;
    
    public DeleteMessagesThread(FriendsMessageCenterFragment fragment) {
    	this.fragment = fragment;
    	// The constructor runs on the caller's thread, so the dialog shows before run starts.
    	fragment.progressDialog.show();
    	fragment.threadInQueue(this);
    }

    @Override
    public void run() {
	    MessageSqLiteHelper dbHandler = new MessageSqLiteHelper(fragment.activity);
		Iterator<Message> iterator = fragment.messages.iterator();
		// Removes through the iterator so that messages can shrink during the loop. Each entry is
		// deleted from the database first.
		while (iterator.hasNext()) {
			Message message = iterator.next();
			if (message.isPlaying()) {
			    dbHandler.deleteMessage(message.getMsgId());
			    iterator.remove();
			}
		}
		dbHandler.close();
		// The refresh is posted back because the list must change on the UI thread.
		fragment.post(new RefreshAfterDeleteRunnable(this));
    }
}
