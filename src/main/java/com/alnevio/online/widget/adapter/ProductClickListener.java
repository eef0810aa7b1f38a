/*
 * Opens a WebViewFragment on the product page for one product when its image is tapped.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.WebViewFragment;
import com.alnevio.online.constant.ClientType;
import com.alnevio.online.storage.AppStorage;

class ProductClickListener implements OnClickListener {

    final ProductImageAdapter adapter;
    final String productId;

    ProductClickListener(ProductImageAdapter adapter, String productId) {
        this.adapter = adapter;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        // The URL is built at click time, so it uses the user SocialCore returns at that moment.
        // It joins the root path, the product id, the SDK user id and the Android client type as
        // query parameters.
        String url = AppStorage.rootPath + "/socialservice/goProduct.do?productPriId=" + productId
                + "&sdkUserPriId="
                + SocialCore.getInstance().getUserInfo().getSdkUserId()
                + "&osType=" + ClientType.ANDROID.getValue();
        params.putString("url", url);
        BaseFragment.startBaseFragment(adapter.context,
                WebViewFragment.class, params);
    }
}
