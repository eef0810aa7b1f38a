/*
 * Binds one message to a dialog click so ChatFragment can resend it. A new listener is needed for
 * each message because the message is fixed when the listener is built.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.domain.Message;

/**
 * Dialog button handler that passes the chosen message to resendMessage. Which button was pressed
 * is ignored.
 */
class ResendMessageClickListener implements android.content.DialogInterface.OnClickListener {

	final ChatFragment fragment;

	/**
	 * The message to resend, captured when the dialog is set up.
	 */
	final Message message;

	ResendMessageClickListener(ChatFragment fragment, Message message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.resendMessage(message);
	}

}
