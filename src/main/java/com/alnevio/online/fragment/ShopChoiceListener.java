/*
 * Handles a pick in the game dialog. It dismisses the dialog, builds the shop index URL with the
 * Android client type and the current user id, stores it in fragment.url and loads it in the web
 * view.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.constant.ClientType;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.storage.AppStorage;

class ShopChoiceListener implements DialogInterface.OnClickListener {
    final ShopFragment fragment;

    ShopChoiceListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Entry 0 is the shop_default label; entry n maps to shopItems[n-1], so choosing 2 adds
        // the second game's id as productPriId.
        if (which == 0) {
            fragment.url = AppStorage.rootPath + "/socialservice/shopIndex.do?osType=" + ClientType.ANDROID.getValue() + "&sdkUserPriId=" + fragment.accountManager.getUserInfo().getSdkUserId();
        } else {
            fragment.url = AppStorage.rootPath + "/socialservice/shopIndex.do?osType=" + ClientType.ANDROID.getValue() + "&sdkUserPriId=" + fragment.accountManager.getUserInfo().getSdkUserId() + "&productPriId="
                    + ((GameInfo) fragment.shopItems.get(which - 1)).getGameId();
        }
        fragment.webView.loadUrl(fragment.url);
    }
}
