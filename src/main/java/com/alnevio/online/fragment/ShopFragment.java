/*
 * Shows the game shop web page for the current user and keeps its download status in step with
 * SocialCore events. onCreate builds the page URL from the OS type and the user's SDK id and
 * registers for events; onDestroy unregisters. onViewCreated exposes DownloadHelper to page
 * scripts as "social", sets up the title bar and starts LoadGamesRunnable on a thread. The filter
 * button restarts that loader when shopItems is still null and shows filterDialog when it exists.
 * Chat events are posted back to the page through ShopDownloadCallbackRunnable.
 */
package com.alnevio.online.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.callback.ChatEventListener;
import com.alnevio.online.constant.ClientType;
import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringResources;

import java.util.List;

public class ShopFragment extends WebViewFragment implements OnClickListener,
        ChatEventListener {

    DialogInterface.OnClickListener dialogListener = new ShopChoiceListener(this);

    Dialog filterDialog;
    List shopItems = null;

    // A thread starts only once, so each view made starts a new one.
    Thread loadThread;
    SocialCore accountManager = SocialCore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while
        // WebViewFragment.onCreate runs.
        checkUrl = false;
        super.onCreate(savedInstanceState);
        SocialCore accountManager = SocialCore.getInstance();
        // getCurrentUser is dereferenced here, so a current user must exist before this fragment
        // is created.
        url = AppStorage.rootPath + "/socialservice/shopIndex.do?osType=" + ClientType.ANDROID.getValue()
                + "&sdkUserPriId=" + accountManager.getCurrentUser().getSdkUserId();
        SocialCore.getInstance().addDownloadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocialCore.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The interface is added before super.onViewCreated, so it is in place before anything
        // that call does with the page.
        webView.addJavascriptInterface(new DownloadHelper(this), "social");
        super.onViewCreated(view, savedInstanceState);
        setTitle(StringResources.getString("game_shop"));
        backButton.setOnClickListener(new ShopButtonClickListener(this));

        titleRightText.setText(StringResources.getString("shop_filter"));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(this);
        loadThread = new Thread(new LoadGamesRunnable(this));
        loadThread.start();
    }

    @Override
    public void onBackPressed() {
        // The system back key always closes the activity. The title back button uses
        // ShopButtonClickListener, which can reach the superclass handling through
        // callSuperBackPressed.
        activity.finish();
    }

    @Override
    public void onChatEvent(MessageExtraType eventType, long targetId, String data) {
        // The event type and data are ignored, and any event marks the target id with state 1.
        notifyStatusChanged(targetId, 1);
    }

    private void notifyStatusChanged(long gameId, int state) {
        LogUtils.logDebug("chageHtmlStatus:" + gameId + "|" + state);
        // Both values are handed to ShopDownloadCallbackRunnable through post.
        post(new ShopDownloadCallbackRunnable(this, gameId, state));
    }

    @Override
    public void onClick(View view) {
        if (view == titleRightText) {

            AnalyticsUtils.recordEvent(activity, "Click_screening_confirmed");

            // With no data yet, the user gets an error toast and a reload is started unless one is
            // still running. The dialog check below still runs.
            if (shopItems == null) {
                Toast.makeText(activity, StringResources.getString("get_data_err"),
                        Toast.LENGTH_LONG).show();
                if (!loadThread.isAlive()) {
                    // a finished thread cannot be started again
                    loadThread = new Thread(new LoadGamesRunnable(this));
                    loadThread.start();
                }
            }

            if (filterDialog != null && !filterDialog.isShowing()) {
                filterDialog.show();
            }

        }
    }

    // Lets the helper classes of this package reach the default back handling
    static void callSuperBackPressed(ShopFragment fragment) {
        fragment.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
