/*
 * Watches the signature field, removing every line break after each edit and recording a
 * click_Signature analytics event.
 */
package com.alnevio.online.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnevio.online.util.AnalyticsUtils;

class SignatureTextWatcher implements TextWatcher {

    final EditUserInfoFragment fragment;

    SignatureTextWatcher(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Remove every line break from the signature
        int index = s.length();
        // Walks from the end toward the start, so deleting a character never shifts positions
        // still to be checked. Example: "a\nb" checks 'b' at 3, removes '\n' at 2, then checks 'a'
        // at 1.
        while (index > 0) {
            if (s.subSequence(index - 1, index).toString().equals("\n")) {
                s.replace(index - 1, index, "");
            }
            index--;
        }
        AnalyticsUtils.recordEvent(this.fragment.activity, "click_Signature");
    }

}
