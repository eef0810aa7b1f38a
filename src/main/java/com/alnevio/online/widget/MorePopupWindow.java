/*
 * Pop-up menu shown from an activity. The constructor sets up icon name tables, builds every row
 * through buildMenu and createItem, hides the recharge row when no callback is registered, picks
 * the nearby icon from the visibility flag and starts loading the avatar. Package-private fields
 * are shared with helper classes: the cache row's dialog hands off to ClearCacheClickListener,
 * CacheCleanThread and CleanupDoneRunnable, which use activity, progressDialog and accountManager,
 * while the icon callbacks use imageHelper and accountItem.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.SocialConfig;
import com.alnevio.SocialManager;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;
import com.alnevio.online.fragment.FeedBackFragment;
import com.alnevio.online.fragment.LBSFragment;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.fragment.UsingHelpFragment;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

/**
 * Drop-down menu with rows for account, recharge, nearby, cache, forum, shop, help and feedback. A click
 * on any row is handled in onClick, and the popup then always closes.
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Owner activity; it is the context for every view and dialog built here, and CacheCleanThread
     * uses it to reach the UI thread.
     */
    Activity activity;
    private RelativeLayout rechargeItem;
    private RelativeLayout helpItem;
    private RelativeLayout feedbackItem;
    /**
     * The divider right after the account row; it is hidden together with rechargeItem when no
     * recharge callback exists.
     */
    private View separator;
    /**
     * Pressed-state icon names matching iconNames by index; only the account and nearby entries
     * are non-empty.
     */
    private String[] pressedIconNames;
    private RelativeLayout.LayoutParams itemParams;
    /**
     * Icon of the nearby row, kept so the constructor can set the open or closed image after the
     * rows exist.
     */
    private ImageView nearbyIcon;
    private RelativeLayout forumItem;
    private RelativeLayout cacheItem;
    /**
     * Normal icon names indexed by row: 0 account, 1 recharge, 2 nearby, 3 cache, 4 help, 5
     * feedback, 6 forum, 8 shop.
     */
    private String[] iconNames;
    /**
     * Non-cancelable progress shown while the cache is cleared; CleanupDoneRunnable dismisses it.
     */
    ProgressDialog progressDialog;
    SocialCore accountManager;
    /**
     * Recharge action from SocialCore; when null, the recharge row stays hidden and cannot be
     * clicked.
     */
    private CallBack rechargeCallback;
    ImageLoader imageHelper;
    /**
     * Account row; PopupIconCallback looks up its icon by id 24 to show the avatar.
     */
    RelativeLayout accountItem;
    private RelativeLayout shopItem;
    private RelativeLayout nearbyItem;

    public MorePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        accountManager = SocialCore.getInstance();
        // The avatar URL is read before the menu is built, but it is only used by the load call at
        // the end of the constructor.
        String avatarUrl = SocialCore.getInstance().getUserInfo().getHeadUrl();

        iconNames = new String[]{
                "head_loading.png",
                "morepopup_recharge.png",
                "morepopup_nearby_close.png",
                "morepopup_cache.png",
                "morepopup_help.png",
                "morepopup_suggestion.png",
                "morepopup_forum.png",
                "morepopup_forum.png",
                "morepopup_shopping.png"
        };
        pressedIconNames = new String[]{
                "head_loading.png",
                "",
                "morepopup_nearby_open.png",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        // imageHelper must be set before buildMenu, since createItem and addDivider draw their
        // images through it.
        imageHelper = ImageLoader.getInstance();

        // buildMenu assigns rechargeItem, separator and nearbyIcon, which the following lines use.
        buildMenu();

        rechargeCallback = SocialCore.getInstance().getCallBack();
        if (rechargeCallback == null){
            rechargeItem.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        // The nearby icon shows the open image while LBS visibility is on and the closed one
        // otherwise, replacing the image createItem gave it.
        if (accountManager.isLbsVisible()) {
            nearbyIcon.setBackgroundDrawable(imageHelper.getDrawable(activity, "morepopup_nearby_open.png"));
        } else {
            nearbyIcon.setBackgroundDrawable(imageHelper.getDrawable(activity, "morepopup_nearby_close.png"));
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(StringResources.getString("more_running_tip"));
        // Neither back nor outside touches close the dialog, so it stays up until the cleanup
        // finishes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The avatar replaces the account row's placeholder when PopupIconCallback receives the
        // bitmap.
        imageHelper.load(avatarUrl, new PopupIconCallback(this));
    }

    /**
     * Builds the vertical list of rows with a 1px divider between each pair, sets it as the popup
     * content and wires every row to onClick.
     */
    private void buildMenu() {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置图标和昵称
        accountItem = createItem(
                SocialCore.getInstance().getUserInfo().getDisplayName(),
                iconNames[0],
                pressedIconNames[0],
                1);
        // Built with mark 1, the account row has a fixed 30dp icon that later takes the avatar.
        accountItem.setFocusable(false);
        menu.addView(accountItem, menuParams);
        // Only this first divider is kept, so it can be hidden together with the recharge row.
        separator = addDivider(menu);
        rechargeItem = createItem(StringResources.getString("recharge"), iconNames[1], pressedIconNames[1], 2);
        menu.addView(rechargeItem, menuParams);
        addDivider(menu);
        // The nearby row must come after another row, because its mark 3 branch in createItem
        // reuses the itemParams left by the previous call.
        nearbyItem = createItem(StringResources.getString("nearby_people"), iconNames[2], pressedIconNames[2], 3);
        nearbyItem.requestFocus();
        menu.addView(nearbyItem, menuParams);
        addDivider(menu);

        cacheItem = createItem(StringResources.getString("clean_cache"), iconNames[3], pressedIconNames[3], 2);
        cacheItem.requestFocus();
        menu.addView(cacheItem, menuParams);
        addDivider(menu);

        forumItem = createItem(StringResources.getString("game_forum"), iconNames[6], pressedIconNames[6], 2);
        // The forum row gets the LinearLayout's default params, which for a vertical layout are
        // the same match-parent width and wrap-content height as menuParams.
        menu.addView(forumItem);
        if (!SocialConfig.SUPPORT_FORUM){
            forumItem.setVisibility(View.GONE);
        }

        addDivider(menu);
        shopItem = createItem(StringResources.getString("game_shop"), iconNames[8], pressedIconNames[8], 2);
        menu.addView(shopItem, menuParams);

        addDivider(menu);
        helpItem = createItem(StringResources.getString("usinghelp"), iconNames[4], pressedIconNames[4], 2);
        menu.addView(helpItem, menuParams);

        addDivider(menu);
        feedbackItem = createItem(StringResources.getString("suggestion_back"), iconNames[5], pressedIconNames[5], 2);
        menu.addView(feedbackItem, menuParams);


        setContentView(menu);
        // The popup is 150dp wide and as tall as its rows.
        setWidth(DensityUtils.dipToPx(activity, 150));
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ImageLoader.getInstance().getDrawable(activity, "popupwindow_bg.9.png"));
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Outside touches and focus let the popup close when the user taps elsewhere or presses
        // back.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        update();

        //反馈
        feedbackItem.setOnClickListener(this);
        //帮助
        helpItem.setOnClickListener(this);
        //游戏充值
        rechargeItem.setOnClickListener(this);
        //附近
        nearbyItem.setOnClickListener(this);
        //账户
        accountItem.setOnClickListener(this);
        //清理缓存
        cacheItem.setOnClickListener(this);
        //游戏论坛
        forumItem.setOnClickListener(this);
        //商城
        shopItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by identity against the stored fields.
        if (v == accountItem){
            //账户
            AnalyticsUtils.recordEvent(activity, "click_MySettings");

            BaseFragment.startBaseFragment(activity,EditUserInfoFragment.class);
        }else if (v == rechargeItem){
            //游戏充值
            rechargeCallback.onCall();
        }else if (v == nearbyItem){
            BaseFragment.startBaseFragment(activity, LBSFragment.class);
        }else if (v == cacheItem){
            //清理缓存
            AnalyticsUtils.recordEvent(activity, "click_Delete");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringResources.getString("tip"));
            builder.setMessage(StringResources.getString("clearcache_warn_tip"));
            // The cancel label sits on the positive button and the confirm label on the negative
            // one; only confirm, through ClearCacheClickListener, starts the clean.
            builder.setPositiveButton(StringResources.getString("cancel"), new CancelClickListener(this));
            builder.setNegativeButton(StringResources.getString("confirm"), new ClearCacheClickListener(this));
            // The dialog belongs to the activity, so it stays open after the dismiss below closes
            // the popup.
            builder.create().show();
        }else if (v == forumItem){
            //游戏论坛
            SocialManager.startForum(activity);
        }else if (v == shopItem){
            AnalyticsUtils.recordEvent(activity, "Enter_mall");

            BaseFragment.startBaseFragment(activity, ShopFragment.class);
        }else if (v == helpItem){
            //帮助
            AnalyticsUtils.recordEvent(activity, "click_help");
            // UsingHelpFragment gets its title and a type of "help" through the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("title", StringResources.getString("usinghelp"));
            bundle.putString("type", "help");
            BaseFragment.startBaseFragment(activity, UsingHelpFragment.class, bundle);
        }else if (v == feedbackItem){
            //反馈
            AnalyticsUtils.recordEvent(activity, "click_Feedback");

            BaseFragment.startBaseFragment(activity, FeedBackFragment.class);
        }
        dismiss();
    }

    /**
     * Builds one row: an icon with id 24 on the left and a single-line title with id 23 to its
     * right. mark 1 gives a fixed 30dp icon loaded through loadIcon. mark 3 keeps a plain drawable
     * in nearbyIcon so the constructor can swap it. Any other value uses a wrap-content selector
     * built from icon and pressedIcon.
     */
    private RelativeLayout createItem(CharSequence title, String icon, String pressedIcon, int mark) {
        RelativeLayout item = new RelativeLayout(activity);
        // The row background is a selector pairing the popup background with
        // home_title_btn_pressed.png.
        item.setBackgroundDrawable(ImageLoader.getInstance().createSelector(activity, "popupwindow_bg.9.png", "home_title_btn_pressed.png"));
        item.setPadding(0, DensityUtils.dipToPx(activity, 7), 0, DensityUtils.dipToPx(activity, 7));
        if (mark==3){
            nearbyIcon = new ImageView(activity);
            nearbyIcon.setId(24);
            nearbyIcon.setBackgroundDrawable(imageHelper.getDrawable(activity, icon));
            itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemParams.leftMargin=DensityUtils.dipToPx(activity, 12);
            item.addView(nearbyIcon, itemParams);
        }else {
            ImageView iconView = new ImageView(activity);
            iconView.setId(24);
            iconView.setBackgroundDrawable(imageHelper.createSelector(activity, icon, pressedIcon));
            if (mark==1){
                itemParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dipToPx(activity, 30),
                        DensityUtils.dipToPx(activity, 30));
                // loadIcon is given the icon name itself as the URL, with head_loading.png shown
                // while it loads.
                loadIcon(iconView, icon, "head_loading.png");
            }else {
                itemParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemParams.addRule(RelativeLayout.CENTER_VERTICAL);
            itemParams.leftMargin=DensityUtils.dipToPx(activity, 12);
            item.addView(iconView, itemParams);
        }


        TextView titleView = new TextView(activity);
        // Ids 24 and 23 are looked up by RIGHT_OF below and by PopupIconCallback, so they must
        // stay unique inside a row.
        titleView.setId(23);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The three listed states all map to white, so pressing the row does not change the title
        // colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        Color.WHITE,
                        Color.WHITE,
                        Color.WHITE
                }
        );
        titleView.setTextColor(colorStateList);
        titleView.setText(title);
        titleView.setLines(1);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF 24 puts the title after the icon with an 8dp gap, whichever icon branch ran.
        titleParams.addRule(RelativeLayout.RIGHT_OF, 24);
        titleParams.leftMargin = DensityUtils.dipToPx(activity, 8);
        item.addView(titleView, titleParams);

        TextView lineView = new TextView(activity);
        lineView.setId(29);
        lineView.setBackgroundDrawable(imageHelper.getDrawable(activity, "popupwindow_linear.png"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lineParams.addRule(RelativeLayout.BELOW, titleView.getId());
        return item;
    }

    /**
     * Adds a 1px-high divider drawn with popupwindow_linear.png and returns it so a caller can
     * keep a handle.
     */
    private View addDivider(LinearLayout menu) {
        View divider = new View(activity);
        divider.setBackgroundDrawable(imageHelper.getDrawable(activity, "popupwindow_linear.png"));
        menu.addView(divider, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1));
        return divider;
    }

    /**
     * The callback shows fallbackIcon from bundled resources on start and swaps in the loaded
     * bitmap on success.
     */
    private void loadIcon(final ImageView icon, final String url, final String fallbackIcon) {
        imageHelper.load(url, new IconLoadCallback(this, icon, fallbackIcon));
    }
}
