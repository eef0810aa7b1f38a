/* Stand-in for the chat client library: the result of a login. */
package com.alnevio.correspondence.interfaces;

public interface OnLoginListener {
	void onLoginSuccessed();

	void onLoginFailed(String reason, boolean autoLogin);
}
