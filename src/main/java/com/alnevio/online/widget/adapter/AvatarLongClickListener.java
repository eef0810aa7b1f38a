/*
 * Long-pressing a sender's avatar writes "@name " at the start of the chat input. The adapter's
 * atUserId, atText and selStart/selEnd fields remember the current mention, so a press on another
 * user swaps it.
 */
package com.alnevio.online.widget.adapter;

import android.text.Editable;
import android.view.View;

import com.alnevio.online.domain.UserInfo;

//长按头像@对方
class AvatarLongClickListener implements View.OnLongClickListener {
    final long userId;
    final MessageAdapter adapter;

    AvatarLongClickListener(MessageAdapter adapter,long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public boolean onLongClick(View v) {
        Editable editable = adapter.inputEdit.getText();
        String text = editable.toString();
        UserInfo user = (UserInfo) adapter.userMap.get(userId);
        boolean replaceMode = false;
        boolean selectAtText = false;
        // Every string starts with "", so the first press (atText empty, atUserId 0) takes the
        // replace path with range 0..0, which inserts at the front.
        if (text.indexOf(adapter.atText.toString()) == 0) {
            selectAtText = true;
            if (adapter.atUserId != userId)
                replaceMode = true;
        }
        adapter.atUserId = userId;
        CharSequence userName = user != null ? user.getDisplayName() : String.valueOf(userId);
        adapter.atText = "@" + userName + " ";
        int start = 0;
        int end = adapter.atText.length();
        // An end past the text is reset, so replace stays in bounds.
        if (adapter.selEnd > text.length())
            adapter.selEnd = 0;
        if (replaceMode) {
            editable.replace(adapter.selStart, adapter.selEnd, adapter.atText, start, end);
        } else if (!selectAtText) {
            editable.insert(0, adapter.atText, start, end);
        }
        adapter.selStart = start;
        adapter.selEnd = end;
        // Returning true consumes the long-press.
        return true;
    }
}
