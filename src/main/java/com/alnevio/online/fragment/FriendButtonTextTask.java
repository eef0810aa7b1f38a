/*
 * The text is captured when the task is built, so the label set on run is the value given at post
 * time.
 */
package com.alnevio.online.fragment;

/**
 * Puts the given text on the add-friend button, wrapped as a Runnable for posting.
 */
class FriendButtonTextTask implements Runnable {

	final UserInfoFragment fragment;

	final String text;

	FriendButtonTextTask(UserInfoFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		fragment.addFriendButton.setText(text);
	}

}
