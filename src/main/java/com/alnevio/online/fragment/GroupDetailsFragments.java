/*
 * Shows and edits one chat group's details in a ScrollView built in code: a member grid, a
 * do-not-disturb toggle, the group name, the group avatar and a leave button. onCreate reads the
 * group id from the "key_group" argument, registers this fragment with the ConnectManager
 * singleton and sets up a cropping photo picker. onActivityCreated wires the listeners, calls
 * loadGroup and restores the mute state from a stored preference. loadGroup either renders cached
 * GroupInfo through showGroup or shows a loading view and waits for a callback, and showGroup
 * allows name and avatar editing only for the group host. Picked photos are compressed and
 * uploaded through ConnectManager, and onDestroy removes the registration made in onCreate.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.Clickable;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.widget.PhotoPickCallback;
import com.alnevio.online.widget.PhotoPickerHelper;
import com.alnevio.online.widget.adapter.UserGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * OnClickListener handles its own rows and button, Clickable supplies onTap, and PhotoPickCallback
 * receives the avatar picker's results.
 */
public class GroupDetailsFragments extends BaseViewFragment implements
        OnClickListener, Clickable, PhotoPickCallback {
    /**
     * Column count is 4 in portrait and 6 otherwise, set when the view is created and again on
     * each configuration change.
     */
    private GridView memberGrid;

    private RelativeLayout notifyRow;

    private RelativeLayout nameRow;
    /**
     * Stays 0 when there are no arguments, and getLong also gives 0 for a missing key. The same
     * value keys the callback registration, the cached group lookup and the mute preference.
     */
    public long groupId;
    /**
     * Raw list of member ids, cleared and refilled from the group's member map keys on each
     * showGroup call and handed to LoadUsersThread.
     */
    public List memberIds = new ArrayList();
    ImageView avatarView;
    /**
     * Holds the last decoded avatar; onPhotoPicked recycles it before decoding a new one.
     */
    Bitmap avatarBitmap;

    private TextView groupNameText;
    private ImageView nameArrow;
    private ImageView avatarArrow;
    /**
     * Stays 0 until showGroup copies grpHostId; the edit checks in onClick compare the current
     * user's id against it.
     */
    private long hostId;
    GroupInfo groupInfo;
    UserGridAdapter memberAdapter;
    /**
     * In the code, flag 1 goes with the off icon and a stored preference of -1, and flag 0 goes
     * with the on icon and a stored 0.
     */
    private int notifyFlag = 0;// 消息免打扰操作标志 0为免打扰可用，1为取消免打扰
    private PhotoPickerHelper avatarPicker;
    private RelativeLayout avatarRow;
    ConnectManager connectManager;
    private Button exitButton;
    int memberCount;
    private ImageView notifyToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleBarEnabled(true);
        // The singleton serves as callback registry, cached group map, preference store and avatar
        // uploader for this screen.
        connectManager = ConnectManager.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getLong("key_group");
        }
        // Registered before any view exists; onDestroy removes exactly this pair of groupId and
        // this fragment.
        this.connectManager.addGroupCallback(groupId, this);

        avatarPicker = new PhotoPickerHelper(this);
        // Cropping is on and the delete choice is hidden, so results come through onPhotoPicked,
        // and onPhotoDeleted can stay empty.
        avatarPicker.setCropEnabled(true);
        avatarPicker.setShowDelete(false);
        avatarPicker.setCallback(this);

        // Enables the loading view that loadGroup and onPhotoPicked show while they wait.
        this.setLoadingEnabled(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(StringResources.getString("roomdetails"));
        // The adapter takes the grid and the group id, so it can only be made after
        // createContentView has built memberGrid.
        memberAdapter = new UserGridAdapter(this.activity, memberGrid, groupId);
        memberGrid.setAdapter(memberAdapter);
        this.titleExtraButton.setVisibility(View.GONE);
        // This order matters: setOnClickListener makes a view clickable, so the
        // setClickable(false) calls that showGroup makes for non-hosts only stick because
        // loadGroup runs afterwards.
        this.notifyRow.setOnClickListener(this);
        this.nameRow.setOnClickListener(this);
        this.avatarRow.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        loadGroup(groupId);
        if (this.connectManager != null && SocialCore.getInstance().getSdkUser() != null) {
            // The mute preference is keyed "groupId|userId", for example "42|1001" for group 42
            // and user 1001.
            long shield = this.connectManager.loadPreference(groupId+"|"+SocialCore.getInstance().getSdkUser().getSdkUserId());
            // A negative stored value means muted. Forcing notifyFlag to 0 and replaying a tap on
            // the row switches the toggle to the off icon, sets the flag to 1 and saves -1 again,
            // and also records the analytics event.
            if (shield<0) {
                notifyFlag = 0;
                onClick(notifyRow);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (memberGrid != null) {
            // Applies the same column rule as createContentView after a rotation, then tells the
            // adapter its data changed so the grid refreshes with the new column count.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                memberGrid.setNumColumns(4);
            } else {
                memberGrid.setNumColumns(6);
            }
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView() {
        // One 10 dp value serves as row margin, row padding and the height of the bottom spacer.
        int padding = DensityUtils.dipToPx(activity,10);
        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout rootLayout = new RelativeLayout(activity);
        // Views that other RelativeLayout rules refer to with BELOW or LEFT_OF need ids, because
        // those rules name their anchor by id. Top to bottom, the stack is grid, mute row, name
        // row, avatar row, exit button, spacer.
        rootLayout.setId(222);
        scrollView.addView(rootLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        memberGrid = new GridView(activity);
        memberGrid.setBackgroundColor(Color.LTGRAY);
        memberGrid.setId(1);
        // The enclosing ScrollView does the scrolling, so the grid's own scroll bar is turned off.
        memberGrid.setVerticalScrollBarEnabled(false);
        memberGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        memberGrid.setHorizontalSpacing(DensityUtils.dipToPx(activity,5));
        memberGrid.setVerticalSpacing(DensityUtils.dipToPx(activity,5));
        memberGrid.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.leftMargin = padding;
        rLayoutParams.topMargin = padding;
        rLayoutParams.rightMargin = padding;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Takes the first column count from the current display: narrower than tall gives 4,
        // otherwise 6, so a square display also gets 6.
        if (display.getWidth() < display.getHeight()) {
            memberGrid.setNumColumns(4);
        } else {
            memberGrid.setNumColumns(6);
        }
        rootLayout.addView(memberGrid, rLayoutParams);

        notifyRow = new RelativeLayout(activity);
        notifyRow.setBackgroundColor(StorageConfig.themeColor);
        notifyRow.setId(11);//消息免打扰
        notifyRow.setBackgroundDrawable(resourceHelper.createSelector(activity, "uerinfo_edit.9.png", "uerinfo_edit_pressed.9.png"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.BELOW, memberGrid.getId());
        notifyRow.setPadding(0, padding, 0, padding);
        rLayoutParams.leftMargin = padding;
        rLayoutParams.rightMargin = padding;
        // A 30 dp gap separates the grid from the settings rows; the name row below has no top
        // margin, so the mute and name rows sit together.
        rLayoutParams.topMargin = DensityUtils.dipToPx(activity,30);
        rootLayout.addView(notifyRow, rLayoutParams);

        TextView label = new TextView(activity);
        label.setTextColor(Color.BLACK);
        label.setText(StringResources.getString("news_notifly"));
        label.setTextSize(15);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayoutParams.leftMargin = DensityUtils.dipToPx(activity,5);
        notifyRow.addView(label, rLayoutParams);


        notifyToggle = new ImageView(activity);
        notifyToggle.setPadding(0, 0, 0, 0);
        // Starts with the on image, matching notifyFlag's initial 0; onClick swaps between
        // onbutton and offbutton.
        notifyToggle.setBackgroundDrawable(resourceHelper.getDrawable(activity,"onbutton.png"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rLayoutParams.rightMargin = DensityUtils.dipToPx(activity,8);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        notifyRow.addView(notifyToggle, rLayoutParams);

        nameRow = new RelativeLayout(activity);
        nameRow.setId(6);
        nameRow.setBackgroundDrawable(resourceHelper.createSelector(activity, "uerinfo_edit.9.png", "uerinfo_edit_pressed.9.png"));
        nameRow.setPadding(0, padding, 0, padding);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.BELOW, notifyRow.getId());
        rLayoutParams.leftMargin = padding;
        rLayoutParams.rightMargin = padding;
        rootLayout.addView(nameRow, rLayoutParams);

        label = new TextView(activity);
        label.setTextColor(Color.BLACK);
        label.setTextSize(15);
        label.setId(4);
        label.setText(StringResources.getString("group_name"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayoutParams.leftMargin = DensityUtils.dipToPx(activity,5);
        nameRow.addView(label, rLayoutParams);

        nameArrow = new ImageView(activity);
        nameArrow.setId(121);
        // INVISIBLE keeps the arrow's space, so groupNameText, placed to its left, stays in the
        // same spot whether or not showGroup reveals the arrow.
        nameArrow.setVisibility(View.INVISIBLE);
        nameArrow.setImageDrawable(resourceHelper.getDrawable(activity,"item_more_default.png"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rLayoutParams.rightMargin = DensityUtils.dipToPx(activity,8);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameRow.addView(nameArrow, rLayoutParams);

        groupNameText = new TextView(activity);
        groupNameText.setTextColor(Color.BLACK);
        // Holds the name to a single line at most 8 ems wide; a longer name is cut with an
        // ellipsis at the end.
        groupNameText.setMaxEms(8);
        groupNameText.setEllipsize(TextUtils.TruncateAt.END);
        groupNameText.setSingleLine(true);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.LEFT_OF, nameArrow.getId());
        rLayoutParams.rightMargin = DensityUtils.dipToPx(activity,8);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameRow.addView(groupNameText, rLayoutParams);

        avatarRow = new RelativeLayout(activity);
        avatarRow.setId(333);
        avatarRow.setBackgroundDrawable(resourceHelper.createSelector(activity, "uerinfo_edit.9.png", "uerinfo_edit_pressed.9.png"));
        avatarRow.setPadding(0, padding, 0, padding);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.BELOW, nameRow.getId());
        rLayoutParams.topMargin = DensityUtils.dipToPx(activity,30);
        rLayoutParams.leftMargin = padding;
        rLayoutParams.rightMargin = padding;
        rootLayout.addView(avatarRow, rLayoutParams);

        TextView avatarTipView = new TextView(activity);
        avatarTipView.setText(StringResources.getString("set_Group_head"));
        avatarTipView.setTextColor(Color.BLACK);
        avatarTipView.setTextSize(15);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayoutParams.leftMargin = DensityUtils.dipToPx(activity,5);
        avatarRow.addView(avatarTipView, rLayoutParams);

        avatarArrow = new ImageView(activity);
        avatarArrow.setId(124);
        // Hidden like nameArrow until showGroup finds the current user is the host.
        avatarArrow.setVisibility(View.INVISIBLE);
        avatarArrow.setImageDrawable(resourceHelper.getDrawable(activity,"item_more_default.png"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rLayoutParams.rightMargin = DensityUtils.dipToPx(activity,8);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarRow.addView(avatarArrow, rLayoutParams);

        avatarView = new ImageView(activity);
        // A placeholder shows until something replaces it; showGroup starts loading the first
        // avatar URL.
        avatarView.setImageDrawable(resourceHelper.getDrawable(activity,"group_head_loading.png"));
        // The avatar is 60 dp square, sits left of its arrow and has padding above and below
        // inside the row.
        rLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(activity,60), DensityUtils.dipToPx(activity,60));
        rLayoutParams.addRule(RelativeLayout.LEFT_OF, avatarArrow.getId());
        rLayoutParams.rightMargin = DensityUtils.dipToPx(activity,8);
        rLayoutParams.topMargin = padding;
        rLayoutParams.bottomMargin = padding;
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarRow.addView(avatarView, rLayoutParams);

        exitButton = new Button(activity);
        exitButton.setId(1011);
        exitButton.setText(StringResources.getString("delete_exit"));
        exitButton.setTextColor(StorageConfig.themeColor);
        exitButton.setTextSize(18);
        exitButton.setBackgroundDrawable(resourceHelper.createSelector(activity,"userinfodialog_camera.png", "userinfodialog_camera_bg_pressed.png"));
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.BELOW, avatarRow.getId());
        rLayoutParams.topMargin = DensityUtils.dipToPx(activity,30);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rLayoutParams.leftMargin = padding;
        rLayoutParams.rightMargin = padding;
        rootLayout.addView(exitButton, rLayoutParams);

        // An empty view as tall as the padding, placed below the exit button, leaves a gap at the
        // bottom of the scrolling content.
        RelativeLayout emptyLayout = new RelativeLayout(activity);
        rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding);
        rLayoutParams.addRule(RelativeLayout.BELOW, exitButton.getId());
        rootLayout.addView(emptyLayout, rLayoutParams);
        return scrollView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, including one meant for the photo picker, rereads the name from the
        // cached group map, so a rename that updated that map shows here. The picker still
        // receives every result afterwards.
        if (resultCode == Activity.RESULT_OK) {
            groupNameText.setText(this.connectManager.
                    getGroupInfoMap().get(groupId).grpName);
        }
        this.avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view == this.notifyRow) {
            // Flag 0 mutes the group: off icon, flag set to 1, -1 saved under "groupId|userId".
            // Flag 1 unmutes it: on icon, flag set to 0, 0 saved.
            if (this.notifyFlag == 0){
                AnalyticsUtils.recordEvent(activity, "OpenNnotification_admin");
                this.notifyToggle.setBackgroundDrawable(resourceHelper.
                        getDrawable(activity,"offbutton.png"));
                this.notifyFlag = 1;
                this.connectManager.savePreference(groupId+"|"+SocialCore.getInstance().
                        getSdkUser().getSdkUserId(), Long.valueOf(-1));
            } else {
                AnalyticsUtils.recordEvent(activity, "ClosureNotice_admin");
                this.notifyToggle.setBackgroundDrawable(resourceHelper.
                        getDrawable(activity,"onbutton.png"));
                this.notifyFlag = 0;
                this.connectManager.savePreference(groupId+"|"+SocialCore.getInstance().
                        getSdkUser().getSdkUserId(), Long.valueOf(0));
            }
        } else if (view == this.nameRow) {
            AnalyticsUtils.recordEvent(activity,"click_EditName");
            // Only the host can rename the group, meaning the current user's id must equal the
            // hostId set by showGroup. The group id goes to UpdateRoomNameFragment under
            // "key_group" with request code 17.
            if (SocialCore.getInstance().getUserInfo().getSdkUserId() == hostId) {
                Bundle bundle = new Bundle();
                bundle.putLong("key_group", groupId);
                this.startBaseFragmentForResult(17, UpdateRoomNameFragment.class,bundle);
            }
        } else if (view == this.avatarRow) {
            AnalyticsUtils.recordEvent(activity,"click_EditingAvatar");
            // Host-only as well; the picked and cropped image comes back through onPhotoPicked.
            if (SocialCore.getInstance().getUserInfo().getSdkUserId() == hostId) {
                avatarPicker.show();
            }
        } else if (view == this.exitButton) {
                AnalyticsUtils.recordEvent(activity,"click_ExitRoom");
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(StringResources.getString("tip"));
                dialog.setMessage(StringResources.getString("outroom"));
                // Confirm sits on the dialog's negative button and runs MoveGroupClickListener;
                // cancel sits on the positive button and runs CancelClickListener.
                dialog.setNegativeButton(StringResources.getString("confirm"),new MoveGroupClickListener(this));
                dialog.setPositiveButton(StringResources.getString("cancel"), new CancelClickListener(this));
                dialog.create().show();
            AnalyticsUtils.recordEvent(activity,"click_ExitRoom_admin");
        }
    }

    private void loadGroup(long groupId) {
        // groupId is boxed to Long, so the map must be keyed by Long for this lookup to hit. On a
        // miss the loading view stays up until GroupDetailsInfoCallBack delivers this group.
        this.groupInfo = this.connectManager.getGroupInfoMap().get(groupId);
        if (this.groupInfo == null) {
            showLoading();
            this.connectManager.addGroupCallback(groupId, new GroupDetailsInfoCallBack(this,groupId));
        } else {
            showGroup(this.groupInfo);
        }
    }

    void showGroup(GroupInfo groupInfo) {
        // This host check decides arrows and clickability. onClick repeats the check, so a tap
        // from anyone else still does nothing.
        this.hostId = groupInfo.grpHostId;
        long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
        if (this.hostId == uid) {
            avatarArrow.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
        } else {
            nameRow.setClickable(false);
            avatarRow.setClickable(false);
        }
        String[] avatarUrls = groupInfo.grpHeadImageUrls;
        String avatarUrl;
        // Only the first URL is loaded; a null or empty array leaves the placeholder image in
        // place.
        if (avatarUrls != null && avatarUrls.length > 0) {
            avatarUrl = avatarUrls[0];
            resourceHelper.load(avatarUrl, new GroupHeadImageCallBack(this));
        }
        Iterator iterator = groupInfo.grpMems.keySet().iterator();
        // Clearing first keeps a repeated showGroup call from listing ids twice. Each key is cast
        // to Long, so a key of another type would throw ClassCastException.
        memberIds.clear();
        while (iterator.hasNext()) {
            Long memberId = (Long) iterator.next();
            memberIds.add(memberId);
        }
        this.groupNameText.setText(groupInfo.grpName);
        // The adapter gets the member count and the group data before the user details load.
        this.memberAdapter.updateGridHeight(memberIds.size());
        this.memberAdapter.setGroupInfo(groupInfo);

        // The new thread receives the same memberIds list object, which a later showGroup call
        // clears and refills.
        new LoadUsersThread(this, memberIds).start();
    }

    @Override
    public void onPhotoDeleted() {
    }

    @Override
    public void onPhotoPicked(String photoPath) {
        // An empty path or a missing file ends with a toast, and nothing is uploaded.
        if (StringUtils.isEmpty(photoPath) || !new File(photoPath).exists()) {
            showToast(StringResources.getString("get_pic_failed"));
            return;
        }
        // The previous bitmap's pixel memory is freed before the field is replaced.
        if ((this.avatarBitmap != null) && (!this.avatarBitmap.isRecycled())) {
            this.avatarBitmap.recycle();
        }
        // The same compressed bytes are decoded to check they form an image and are then uploaded.
        // A file that is no image or a null decode stops before showLoading.
        byte[] avatarData = BitmapUtils.compressToBytes(photoPath, 83, 83, 10);
        this.avatarBitmap = avatarData == null ? null : BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
        if (this.avatarBitmap == null) {
            showToast(StringResources.getString("get_pic_failed"));
            return;
        }
        // The loading view stays up while the compressed bytes, not the original file, are
        // uploaded; UpdateHeadCallBack receives the outcome.
        showLoading();
        this.connectManager.uploadGroupAvatar(groupId, avatarData, new UpdateHeadCallBack(this));
    }

    @Override
    public void onTap() {
        // A tap delivered through Clickable closes the hosting activity.
        this.activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate, using the same groupId and this fragment.
        this.connectManager.removeGroupCallback(groupId, this);
    }

}
