package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;

import java.util.Iterator;
import java.util.LinkedList;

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
		Iterator<Message> iterator = new LinkedList<Message>(fragment.messages).iterator();
		// Goes over a copy, as the list belongs to the UI thread, which reloads it from the database
		// in the refresh posted below. Each ticked entry is deleted from the database.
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
