package com.alnevio.online.fragment;

/**
 * Puts the given text on the add-friend button, wrapped as a Runnable for posting.
 */
class UserNameSetTask implements Runnable {

	final UserInfoFragment fragment;

	final String text;

	UserNameSetTask(UserInfoFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		fragment.addFriendButton.setText(text);
	}

}
