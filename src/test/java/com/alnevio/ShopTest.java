/*
 * Tests the shop web page, its game filter, downloads made through the page's JavaScript
 * interface, and product pages opened from another user's played games. The local HTTP server
 * provides the products and files. The tests check the URLs the WebView loads, the items in the
 * filter dialog, the goods saved in the database and the downloaded file on disk.
 */
package com.alnevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.constant.MessageExtraType;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.Goods;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.DownloadHelper;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.fragment.WebViewFragment;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import ZXIN.KeyType;
import ZXIN.ValueInfo;

/** J34: the shop and the product pages. */
public class ShopTest extends SdkTestBase {

    /** A 7×5 PNG image. */
    static byte[] png() {
        // Native graphics mode makes this a real PNG encoding, so the decoded bitmap keeps the
        // width of 7 that showsPng checks.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    static boolean showsPng(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // A width of 7 tells this test image apart from any other picture, and a drawable that is
        // not a bitmap counts as not shown.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7;
    }

    private static ShadowWebView web(BaseFragment fragment) {
        // Takes the first visible WebView in the fragment's view.
        return shadowOf(find(fragment.getView(), WebView.class));
    }

    /** J34: the shop page for the user, filtered by a game; a download is stored and reported to the page. */
    @Test
    public void shopFilterAndDownload() throws Exception {
        // Products are added out of id order, yet the filter lists 1001 first and then 1002 after
        // the default entry, so item 2 selects 1002.
        http.addProduct("1002", "另一游戏", "/files/b.apk", "/files/b.png", http.root + "/forum", false);
        http.addProduct("1001", "示例游戏", "/files/a.apk", "/files/a.png", http.root + "/forum", false);
        http.files.put("/files/g7.zip", new byte[] { 1, 2, 3 });
        startService(5, "勇者");
        ShopFragment shop = open(ShopFragment.class, null);
        ShadowWebView web = web(shop);
        // The unfiltered shop URL carries the OS type and the user id 5.
        String index = http.root + "/socialservice/shopIndex.do?osType=1&sdkUserPriId=5";
        assertEquals(index, web.getLastLoadedUrl());
        // The game list loads in the background, so the filter is clicked again until its dialog
        // shows.
        waitFor(() -> {
            click(shop.getView(), str("shop_filter"));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowAlertDialog filter = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertArrayEquals(new CharSequence[] { str("shop_default"), "示例游戏", "另一游戏" }, filter.getItems());
        // Choosing a game appends productPriId to the index URL; item 0, the default entry, loads
        // the plain index again.
        filter.clickOnItem(2);
        assertEquals(index + "&productPriId=1002", web.getLastLoadedUrl());
        click(shop.getView(), str("shop_filter"));
        filter.clickOnItem(0);
        assertEquals(index, web.getLastLoadedUrl());

        String url = http.root + "/files/g7.zip";
        ((DownloadHelper) web.getJavascriptInterface("social")).download(7, MessageExtraType.GRAFFIT.getValue(), url);
        // Completion is seen when the page's callback is loaded as a javascript: URL.
        waitFor(() -> "javascript:myshopDownload.downdedCallback(1,7,1)".equals(web.getLastLoadedUrl()));
        List<Goods> saved = new GoodsSqliteHelper(app).listByType(MessageExtraType.GRAFFIT.getValue());
        assertEquals(7, saved.get(0).getGoodsId());
        // Saving the same goods id and type again still leaves one row.
        new GoodsSqliteHelper(app).save(new Goods(0, MessageExtraType.GRAFFIT, 7, url));
        assertEquals(1, new GoodsSqliteHelper(app).listByType(MessageExtraType.GRAFFIT.getValue()).size());
        // The file is stored under the package directory with a name made by toSafeFileName and
        // holds the three bytes served.
        assertEquals(3, new File(StorageConfig.packageDir + FileUtils.toSafeFileName(url)).length());
    }

    /** J34: without a game list from the server the filter reports the error and loads the list again; a view made anew loads the shop. */
    @Test
    public void filterWithoutGamesLoadsAgain() throws Exception {
        startService(5, "勇者");
        ShopFragment shop = open(ShopFragment.class, null);
        // No product exists yet, so the filter shows the error toast and no dialog.
        click(shop.getView(), str("shop_filter"));
        assertEquals(str("get_data_err"), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        http.addProduct("1002", "另一游戏", "/files/b.apk", "/files/b.png", http.root + "/forum", false);
        // Once a product exists, further clicks load the list again until the dialog appears.
        waitFor(() -> {
            click(shop.getView(), str("shop_filter"));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals("另一游戏", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()[1]);
        // The view made anew loads the plain shop URL again.
        remakeView(shop);
        assertEquals(http.root + "/socialservice/shopIndex.do?osType=1&sdkUserPriId=5", web(shop).getLastLoadedUrl());
    }

    /** J34: a game a user played shows its icon and opens its product page, whose shop link opens the shop screen. */
    @Test
    public void productPageFromPlayedGames() throws Exception {
        http.addProduct("1002", "另一游戏", "/files/b.apk", "/files/b.png", http.root + "/forum", false);
        http.files.put("/files/b.png", png());
        startService(5, "勇者");
        // User 2 logs in with its own client and sets its last played games to a value naming
        // product 1002.
        chat.updateUser(otherClient(2, null), 2, null, Collections.singletonMap(KeyType.UISLASTPLAYGAME, new ValueInfo("|1002")));
        Bundle args = new Bundle();
        args.putLong(FriendFragment.KEY_USER_ID, 2);
        UserInfoFragment info = open(UserInfoFragment.class, args);
        GridView played = find(info.getView(), GridView.class);
        // The single icon must be the 7-wide PNG served at /files/b.png.
        waitFor(() -> played.getChildCount() == 1 && showsPng(played.getChildAt(0)));
        played.getChildAt(0).performClick();
        SocialActivity page = (SocialActivity) next(info.getActivity());
        WebViewFragment product = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ShadowWebView web = web(product);
        // The product page URL carries the viewing user 5, not user 2 whose games are shown.
        assertEquals(http.root + "/socialservice/goProduct.do?productPriId=1002&sdkUserPriId=5&osType=1", web.getLastLoadedUrl());
        WebView view = find(product.getView(), WebView.class);
        // A link to the shop index is handled by the client, which returns true and opens
        // SocialActivity with ShopFragment instead of loading the link in the WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, http.root + "/socialservice/shopIndex.do?osType=1"));
        assertEquals(ShopFragment.class.getName(), shadowOf(page).getNextStartedActivity().getStringExtra("fragment"));
    }
}
