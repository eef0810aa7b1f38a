/*
 * Fetches the product list from the service. If it holds at least one GameInfo, it stores the list
 * as shopItems and posts ShowGameDialogRunnable to build the choice dialog.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;

import java.util.List;

class LoadGamesRunnable implements Runnable {
    final ShopFragment fragment;

    LoadGamesRunnable(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Result result = ServiceApi.getProductNameList();
        // A null result or an empty list leaves shopItems unchanged, and no dialog is built.
        if (null != result) {
            List<GameInfo> games = (List<GameInfo>) result.getData();
            if (null != games && 0 != games.size()) {
                fragment.shopItems = games;
                // 创建选项对话框
                fragment.post(new ShowGameDialogRunnable(this));
            }
        }
    }
}
