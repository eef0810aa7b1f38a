/*
 * Click listener that passes its fragment to the static ShopFragment.callSuperBackPressed.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ShopButtonClickListener implements View.OnClickListener {
    final ShopFragment fragment;

    ShopButtonClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShopFragment.callSuperBackPressed(fragment);
    }
}
