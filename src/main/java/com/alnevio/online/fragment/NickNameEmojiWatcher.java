/*
 * Removes an emoji typed into the nickname field and warns the user. onTextChanged records where
 * the latest edit began and how many characters it inserted, and afterTextChanged then checks that
 * range.
 */
package com.alnevio.online.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnevio.online.util.StringResources;

class NickNameEmojiWatcher implements TextWatcher {

	final UpdateNickNameFragment fragment;

	int start;

	/**
	 * A count of 2 matches one surrogate pair, which is how a supplementary code point is stored.
	 */
	int count;

	NickNameEmojiWatcher(UpdateNickNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.start = start;
		this.count = count;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// a two-char insertion holding a supplementary code point is treated as an emoji and removed
		if (count == 2 && Character.isSupplementaryCodePoint(s.toString().codePointAt(start))) {
			// The deletion fires onTextChanged again with count 0, so this branch does not run a
			// second time.
			s.delete(start, start + 2);
			fragment.showToast(StringResources.getString("nickname_contain_emoji_warn_tip"));
		}
	}

}
