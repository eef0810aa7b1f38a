package com.alnevio.online.fragment;

import android.content.Context;
import android.widget.ScrollView;

class ObservableScrollView extends ScrollView {

    final EditUserInfoFragment fragment;

    ObservableScrollView(EditUserInfoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll refreshes timestamp. The idleCheckFree flag lets only one ScrollIdleChecker
        // thread run at a time.
        this.fragment.timestamp = System.currentTimeMillis();
        if (this.fragment.idleCheckFree) {
            this.fragment.idleCheckFree = false;
            new Thread(new ScrollIdleChecker(this)).start();
        }
    }
}
