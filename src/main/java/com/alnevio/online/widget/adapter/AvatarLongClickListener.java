package com.alnevio.online.widget.adapter;

import android.text.Editable;
import android.view.View;

import com.alnevio.online.domain.UserInfo;

//长按头像@对方
class AvatarLongClickListener implements View.OnLongClickListener {
    final long userId;
    final MessageAdapter adapter;

    AvatarLongClickListener(MessageAdapter adapter,long uid) {
        this.adapter = adapter;
        this.userId = uid;
    }

    @Override
    public boolean onLongClick(View v) {
        Editable e = adapter.inputEdit.getText();
        String text = e.toString();
        UserInfo uf = (UserInfo) adapter.userMap.get(userId);
        boolean replaceMode = false;
        boolean selectAtText = false;
        // If the input begins with the current prefix, choosing a different user replaces it and
        // the same user leaves it. Otherwise the new prefix is inserted at the start.
        if (text.indexOf(adapter.atText.toString()) == 0) {
            selectAtText = true;
            if (adapter.atUserId != userId)
                replaceMode = true;
        }
        adapter.atUserId = userId;
        CharSequence userName = uf != null ? uf.getDisplayName() : String.valueOf(userId);
        adapter.atText = "@" + userName + " ";
        int selS = 0;
        int selE = adapter.atText.length();
        // A stale end past the text would put replace out of range, so it falls back to 0.
        if (adapter.selEnd > text.length())
            adapter.selEnd = 0;
        if (replaceMode) {
            e.replace(adapter.selStart, adapter.selEnd, adapter.atText, selS, selE);
        } else if (!selectAtText) {
            e.insert(0, adapter.atText, selS, selE);
        }
        // The prefix always spans 0 to its length, e.g. "@Tom " gives 0..5.
        adapter.selStart = selS;
        adapter.selEnd = selE;
        return true;
    }
}
