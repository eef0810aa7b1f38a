/*
 * Opens the user-info editing fragment with the adapter's context when the user's own avatar is
 * tapped; MessageAdapter sets it on every own-message row.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;

class EditInfoClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    EditInfoClickListener(MessageAdapter messageAdapter) {
        adapter = messageAdapter;
    }

    @Override
    public void onClick(View v) {
        BaseFragment.startBaseFragment(adapter.context, EditUserInfoFragment.class);
    }
}
