/*
 * Builds, entirely in code, a profile-editing screen for the avatar, nickname, sex, age, city and
 * signature, then saves the result. The views assigned in createContentView must exist before
 * onViewCreated runs, because it attaches listeners to them, fills them from SocialCore's current
 * UserInfo through showUserInfo, and then starts location updates. Edits stay in this fragment's
 * fields and view texts until saveUserInfo checks them, copies the stored UserInfo with the edits
 * applied and hands the copy to an UpdateUserInfoThread. A save only starts once a location fix
 * has arrived. Back navigation compares the fields with the stored UserInfo and shows a save
 * dialog when they differ.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.CitySqLiteHelper;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.constant.PlaceholderText;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.WordFilter;
import com.alnevio.online.widget.CityPickerDialog;
import com.alnevio.online.widget.PhotoPickCallback;
import com.alnevio.online.widget.PhotoPickerHelper;
import com.alnevio.online.widget.CityPickListener;

import java.io.File;
import java.util.Calendar;

/**
 * This one object is the listener for clicks, date picks, location fixes, photo results and city
 * picks, so onClick tells its sources apart by comparing view identity.
 */
public class EditUserInfoFragment extends BaseViewFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, BDLocationListener, PhotoPickCallback, CityPickListener {
    private CityPickerDialog cityPicker;
    private CitySqLiteHelper cityHelper;
    private TextView nicknameView;
    TextView sexView;
    private TextView ageView;
    private TextView cityView;
    private TextView signatureView;

    ImageView avatarView;
    private View cameraButton;
    private View albumButton;
    private TextView saveButton;

    private RelativeLayout nicknameRow;
    private RelativeLayout sexRow;
    private RelativeLayout ageRow;
    private RelativeLayout cityRow;

    /**
     * 头像
     */
    private String avatarUrl;
    /**
     * Decoded bitmap of the picked photo, owned by this fragment; it is recycled before being
     * replaced and again in onDestroy.
     */
    private Bitmap avatarBitmap;
    /**
     * 本地照片地址 本地路径
     */
    private String localImagePath;
    /**
     * 年龄
     */
    private int age = -1;
    /**
     * 性别
     */
    int gender;

    /**
     * The running save: the profile update, then the location upload. Checked before starting a
     * save and when previewing the avatar.
     */
    Thread uploadThread;
    boolean firstLocate = true;
    private LocationClient locationClient;
    /**
     * Most recent fix from either location callback; saveUserInfo does nothing at all while this
     * is still null.
     */
    BDLocation lastLocation;
    boolean isSaving = false;
    long timestamp;
    boolean idleCheckFree = true;
    private DatePickerDialog datePickerDialog;
    private PhotoPickerHelper photoPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar and loading overlay are enabled before any view is created, because the
        // title bar's right text is later used as the save control.
        setTitleBarEnabled(true);
        setLoadingEnabled(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The city picker reads through this helper, and onDestroy closes it.
        cityHelper = new CitySqLiteHelper(activity);
        cityPicker = new CityPickerDialog(activity, cityHelper);
        cityPicker.setOnCityPickListener(this);

        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH);
        // The date picker opens on today's date; showUserInfo later moves it to January 1 of the
        // year implied by the stored age.
        datePickerDialog = new DatePickerDialog(activity, this, year, month, dayOfMonth);
        photoPicker = new PhotoPickerHelper(this);
        // With cropping on, results come back through onActivityResult, which forwards them to the
        // picker, and the picker then calls onPhotoPicked.
        photoPicker.setCropEnabled(true);
        photoPicker.setCallback(this);
        // Starts empty so onPhotoDeleted loads nothing when there is no user info; showUserInfo
        // replaces it with the stored head URL.
        avatarUrl = "";
        // 初始化
        setTitle(StringResources.getString("edit_userinfo_title"));

        // Every interactive view reports to onClick, where a view that matches no branch is
        // ignored.
        cityView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        ageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        ageRow.setOnClickListener(this);

        // The title bar's right text is the save control users see; the content's saveButton is
        // created GONE.
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(StringResources.getString("savedata"));
        titleRightText.setOnClickListener(this);
        // The profile is shown before location starts, so a stored city already fills cityView and
        // the location callback leaves it alone.
        showUserInfo();
        startLocation();
    }

    @Override
    protected View createContentView() {
        // Builds the whole hierarchy in code and assigns every view field that onViewCreated,
        // showUserInfo and onClick use later.
        ScrollView view = new ObservableScrollView(this, activity);
        view.setFadingEdgeLength(0);
        view.setVerticalFadingEdgeEnabled(false);
        view.setHorizontalFadingEdgeEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalFadingEdgeEnabled(false);
        // Sizes are given in dp and converted to pixels for the screen density.
        int px20dp = DensityUtils.dipToPx(activity, 20);
        int px10dp = DensityUtils.dipToPx(activity, 10);
        LinearLayout outerLayout = new LinearLayout(activity);
        outerLayout.setPadding(px20dp, px10dp, px20dp, px10dp);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        view.addView(outerLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //horizontal头像和拍照区域
        LinearLayout horizontalRow = new LinearLayout(activity);
        horizontalRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(DensityUtils.dipToPx(activity, 20), 0, 0, 0);
        outerLayout.addView(horizontalRow, rowParams);
        //头像区域
        LinearLayout leftSpaceHost = new LinearLayout(activity);
        leftSpaceHost.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The left and right hosts each get weight 1 with zero width, so the row splits evenly
        // between the avatar and the button column.
        horizontalRow.addView(leftSpaceHost, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        LinearLayout headLayout = new LinearLayout(activity);
        headLayout.setBackgroundDrawable(resourceHelper.getDrawable(activity, "head_cover.9.png"));
        leftSpaceHost.addView(headLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarView = new ImageView(activity);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        headLayout.addView(avatarView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //右边的按钮区域
        LinearLayout rightSpaceHost = new LinearLayout(activity);
        rightSpaceHost.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        horizontalRow.addView(rightSpaceHost, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        LinearLayout verticalRow = new LinearLayout(activity);
        verticalRow.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this, verticalRow, headLayout));
        verticalRow.setOrientation(LinearLayout.VERTICAL);
        rightSpaceHost.addView(verticalRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        cameraButton = createIconButton("camera_tx.png", StringResources.getString("camare"), "userinfodialog_camera.png", "userinfodialog_camera_bg_pressed.png");
        cameraButton.setPadding(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7), DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7));
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightButtonParams.setMargins(0, 0, DensityUtils.dipToPx(activity, 20), 0);
        verticalRow.addView(cameraButton, rightButtonParams);
        albumButton = createIconButton("album_tx.png", StringResources.getString("gallery"), "userinfodialog_album.png", "userinfodialog_camera_bg_press.png");
        albumButton.setPadding(DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7), DensityUtils.dipToPx(activity, 15), DensityUtils.dipToPx(activity, 7));
        rightButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightButtonParams.setMargins(0, DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 20), 0);
        verticalRow.addView(albumButton, rightButtonParams);
        //头像提示
        TextView tvTips = new TextView(activity);
        tvTips.setPadding(0, DensityUtils.dipToPx(activity, 5), 0, 0);
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTips.setTextColor(Color.argb(255, 177, 177, 177));
        tvTips.setText(StringResources.getString("edit_userinfo_head_tip"));
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(DensityUtils.dipToPx(activity, 6), DensityUtils.dipToPx(activity, 3), 0, DensityUtils.dipToPx(activity, 5));
        outerLayout.addView(tvTips, tipParams);
        //昵称
        nicknameView = new TextView(activity);
        // Each setting row shows a label and a value view and is itself the click target handled
        // in onClick.
        nicknameRow = createSettingRow(StringResources.getString("nickname"), nicknameView);
        LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nickParams.setMargins(0, DensityUtils.dipToPx(activity, 20), 0, 0);
        outerLayout.addView(nicknameRow, nickParams);
        //性别
        sexView = new TextView(activity);
        sexRow = createSettingRow(StringResources.getString("sex"), sexView);
        outerLayout.addView(sexRow);
        //年龄
        ageView = new TextView(activity);
        ageRow = createSettingRow(StringResources.getString("age"), ageView);
        outerLayout.addView(ageRow);
        //地区
        cityView = new TextView(activity);
        cityRow = createSettingRow(StringResources.getString("city"), cityView);
        outerLayout.addView(cityRow);
        //心情文字
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, DensityUtils.dipToPx(activity, 20), 0, 0);
        outerLayout.addView(createLabel(StringResources.getString("signature")), labelParams);
        //心情
        signatureView = createSignatureInput();
        // createSignatureInput sets a 12-character single-line field; these calls must come after
        // it, because they replace that setup with a 50-character limit and three top-aligned
        // lines.
        signatureView.setPadding(DensityUtils.dipToPx(activity, 3), 0, 0, DensityUtils.dipToPx(activity, 60));
        signatureView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        signatureView.setSingleLine(false);
        signatureView.setGravity(Gravity.LEFT | Gravity.TOP);
        signatureView.setLines(3);
        signatureView.addTextChangedListener(new SignatureTextWatcher(this));
        outerLayout.addView(signatureView);
        //保存按钮
        saveButton = new TextView(activity);
        // Kept hidden; saving is triggered from the title bar instead.
        saveButton.setVisibility(View.GONE);
        saveButton.setText(StringResources.getString("savedata"));
        saveButton.setBackgroundDrawable(resourceHelper.createSelector(activity,
                "userinfo_save_data_default.9.png", "userinfo_save_data_pressed.9.png"));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setGravity(Gravity.CENTER);
        outerLayout.addView(saveButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return view;
    }


    /**
     * Copies the stored UserInfo into the fields and views. It returns with nothing changed when
     * SocialCore holds no user, and it runs again when the nickname screen returns OK.
     */
    void showUserInfo() {
        UserInfo info = SocialCore.getInstance().getUserInfo();
        if (info == null) {
            return;
        }
        avatarUrl = info.getHeadUrl();
        // Loads the avatar from the freshly set avatarUrl and clears localImagePath, so any picked
        // but unsaved photo is dropped.
        onPhotoDeleted();
        nicknameView.setText(info.getDisplayName());
        gender = info.getSex();
        // Gender 0 shows the man label and any other value shows woman. The same value serves as
        // the checked index in the sex dialog, where 0 is man and 1 is woman.
        if (gender == 0) {
            sexView.setText(StringResources.getString("man"));
        } else {
            sexView.setText(StringResources.getString("woman"));
        }
        age = info.getAge();
        signatureView.setText(info.getSign());
        // An age of -1 leaves the age text empty, which saveUserInfo rejects. With age 25, the
        // picker opens on January 1 of the year 25 years before the current one, so confirming it
        // in onDateSet gives back 25.
        if (age != -1) {
            ageView.setText(age + StringResources.getString("age_of"));
            Calendar date = Calendar.getInstance();
            int year = date.get(Calendar.YEAR);
            year = year - age;
            datePickerDialog.updateDate(year, 0, 1);
        }
        cityView.setText(info.getArea());
    }


    void startLocation() {
        // The loading overlay stays up until the first non-null fix reaches onReceiveLocation.
        showLoading();
        locationClient = new LocationClient(activity.getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(this); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("gcj02"); // 国测局坐标
        // The client keeps requesting fixes at this scan span until onDestroy stops it.
        option.setScanSpan(50000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestOfflineLocation();
    }

    /**
     * Null fixes are ignored and the loading overlay stays. A non-null fix enables saving and,
     * only when cityView is empty, selects the province in the picker and shows the city, with 北京市
     * used for either when it is missing. SocialCore always receives the fix and the city; the
     * city is the located one, replaced by the default only when the view was empty.
     */
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        lastLocation = location;
        hideLoading();
        String city = lastLocation.getCity();
        if (StringUtils.isEmpty(cityView.getText().toString())) {
            // 设置省市信息
            String province = lastLocation.getProvince();
            if (StringUtils.isEmpty(city))
                city = "北京市";
            if (StringUtils.isEmpty(province))
                province = "北京市";
            if (StringUtils.isEmpty(cityView.getText().toString())) {
                cityPicker.selectProvince(province);
                cityView.setText(city);
            }
        }
        SocialCore.getInstance().setLocation(location);
        SocialCore.getInstance().setCity(city);
    }

    /**
     * Only records the fix: it neither hides loading nor updates SocialCore or the city.
     */
    public void onReceivePoi(BDLocation location) {
        if (location == null)
            return;
        lastLocation = location;
    }

    @Override
    public void onBackPressed() {
        // When something is unsaved, the dialog is shown instead of leaving the screen.
        if (checkUnsavedChanges()) {
            return;
        }
        super.onBackPressed();

    }

    /**
     * Checks in order: sex and area, then the picked photo, then nickname and age, then signature.
     * It stops at the first difference. A picked photo counts only when localImagePath is
     * non-empty and differs from the stored head URL. For example, with only the signature edited,
     * the first three checks pass and the last one marks the screen unsaved.
     */
    public boolean checkUnsavedChanges() {
        boolean unSaved = false;
        String area = cityView.getText().toString();

        String nickname = nicknameView.getText().toString();
        String signature = signatureView.getText().toString();
        UserInfo info = SocialCore.getInstance().getUserInfo();
        unSaved = info.getSex() != gender || !StringUtils.equals(area, info.getArea());
        if (!unSaved) {
            unSaved = !StringUtils.isEmpty(localImagePath) && !StringUtils.equals(localImagePath, info.getHeadUrl());
            if (!unSaved) {
                unSaved = !StringUtils.equals(nickname, info.getDisplayName()) || age != info.getAge();
                if (!unSaved) {
                    unSaved = !StringUtils.equals(signature, info.getSign());
                }
            }
        }
        if (unSaved) {
            showSaveDialog();
            return true;
        }
        return false;
    }

    private void showSaveDialog() {
        // The positive button carries the "return" text and the negative button the "savedata"
        // text; each listener is given this fragment.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(StringResources.getString("savechang")).setMessage(StringResources.getString("saveorno")).setPositiveButton(StringResources.getString("return"), new SocialHomeDialogListener(this))
                .setNegativeButton(StringResources.getString("savedata"), new ConfirmClickListener(this))
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup order: close the database helper, then recycle the avatar bitmap if it is still
        // live, then stop location. The listener is unregistered before stopping, and only when
        // the client was started.
        cityHelper.close();
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17：修改昵称的请求码
        if (17 == requestCode) {
            // Reloading overwrites every field with the stored values, so other unsaved edits and
            // a picked photo are replaced along with the new nickname.
            if (resultCode == Activity.RESULT_OK) {
                showUserInfo();
            }
            return;
        }
        // Every other request code is treated as a camera or gallery result and goes to the photo
        // picker.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The label is aligned left. The value is aligned right with a 35dp end margin, which leaves
     * room for the arrow placed at 8dp from the right edge.
     */
    private RelativeLayout createSettingRow(String name, TextView value) {
        RelativeLayout row = new RelativeLayout(activity);
        row.setBackgroundDrawable(resourceHelper.createSelector(activity, "uerinfo_edit_linear.9.png", "uerinfo_edit_pressed.9.png"));
        row.setPadding(0, DensityUtils.dipToPx(activity, 10), 0, DensityUtils.dipToPx(activity, 10));
        TextView label = new TextView(activity);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        label.setTextColor(Color.BLACK);
        label.setLines(1);
        label.setText(name);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.setMargins(DensityUtils.dipToPx(activity, 5), 0, 0, 0);
        row.addView(label, labelParams);
        //值
        value.setId(97);
        value.setTextColor(Color.BLACK);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams nickParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nickParams.setMargins(0, 0, DensityUtils.dipToPx(activity, 35), 0);
        row.addView(value, nickParams);
        //右箭头
        ImageView arrow = new ImageView(activity);
        arrow.setId(95);
        arrow.setId(android.R.id.icon1);
        arrow.setBackgroundDrawable(resourceHelper.getDrawable(activity, "item_more_default.png"));
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
        moreParams.setMargins(0, 0, DensityUtils.dipToPx(activity, 8), 0);
        row.addView(arrow, moreParams);
        return row;
    }


    private TextView createLabel(String labelText) {
        TextView label = new TextView(activity);
        label.setText(labelText);
        label.setGravity(Gravity.LEFT);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setPadding(DensityUtils.dipToPx(activity, 2), DensityUtils.dipToPx(activity, 5), 0, 0);
        return label;
    }


    /**
     * Builds a single-line, 12-character edit field on a drawable background; the caller may
     * override these settings afterwards.
     */
    private EditText createSignatureInput() {
        // 设置单行
        EditText text = new EditText(activity);
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        text.setSingleLine();
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        text.setLines(1);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(Color.BLACK);
        text.setBackgroundDrawable(resourceHelper.getDrawable(activity, "uerinfo_edit.9.png"));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //设置上边距，同时作为左内边距
        int margin = DensityUtils.dipToPx(activity, 5);
        textParams.topMargin = margin;
        text.setPadding(textParams.topMargin, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
        text.setLayoutParams(textParams);
        return text;
    }

    /**
     * Builds a clickable panel that shows only the icon, on a background selector built from the
     * normal and pressed drawables.
     */
    private View createIconButton(String iconUrl, String text, String normalUrl, String clickUrl) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setClickable(true);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundDrawable(resourceHelper.createSelector(activity, normalUrl, clickUrl));
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundDrawable(resourceHelper.getDrawable(activity, iconUrl));
        panel.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return panel;
    }


    @Override
    public void onClick(View v) {
        if (v == cityRow) {
            AnalyticsUtils.recordEvent(activity, "click_City");
            // The date picker is dismissed first, so the two pickers are never shown together.
            datePickerDialog.dismiss();
            cityPicker.show();
            return;
        }
        if (v == nicknameRow) {//修改昵称
            AnalyticsUtils.recordEvent(activity, "click_name");
            // Request code 17 is the one onActivityResult checks for to reload the profile.
            startBaseFragmentForResult(17, UpdateNickNameFragment.class);
            return;
        }
        if (v == sexRow) {//性别
            AnalyticsUtils.recordEvent(activity, "click_Sex");
            String[] sexNames = {StringResources.getString("man"), StringResources.getString("woman")};

            new AlertDialog.Builder(activity)
                    .setTitle(StringResources.getString("checksex"))
                    .setSingleChoiceItems(sexNames, gender, new ChoiceClickListener(this, sexNames))
                    .show();
            return;
        }
        if (v == ageRow) {//年龄
            AnalyticsUtils.recordEvent(activity, "click_Age");
            datePickerDialog.show();
            // The keyboard, which may be open from the signature field, is closed once the date
            // dialog is shown.
            AppUtils.hideSoftInput(activity);
            return;
        }
        if (v == avatarView) {
            AnalyticsUtils.recordEvent(activity, "click_Avatar_User");
            Bundle bundle = new Bundle();
            // While a save is running, the preview shows the stored head URL; otherwise it shows
            // the picked local photo, and failing that the loaded avatarUrl.
            if (uploadThread != null && uploadThread.isAlive()) {
                UserInfo info = SocialCore.getInstance().getUserInfo();
                bundle.putString("image_path", info.getHeadUrl());
            } else {
                if (!StringUtils.isEmpty(localImagePath)) {
                    bundle.putString("image_path", localImagePath);
                } else {
                    bundle.putString("image_path", avatarUrl);
                }
            }
            startBaseFragment(PictureFragment.class, bundle);
            return;
        }
        if (v == cameraButton) {
            AnalyticsUtils.recordEvent(activity, "click_Camera");
            photoPicker.takePhoto();
            return;
        }
        if (v == albumButton) {
            AnalyticsUtils.recordEvent(activity, "click_Album");
            photoPicker.pickFromGallery();
            return;
        }
        if (v == titleRightText) {
            AnalyticsUtils.recordEvent(activity, "Improve_data");
            // The analytics event is recorded before this guard, so every tap is counted even when
            // a repeated tap is dropped.
            if (TimeUtils.isRepeatedTap()) {
                return;
            }
            AppUtils.hideSoftInput(getActivity());
            saveUserInfo();
            return;
        }
        if (v == backButton) {
            onBackPressed();
            return;
        }
    }


    /**
     * Checks run in order, and only the first failure is reported. The nickname must be 1 to 12
     * characters: 13 characters only shows a toast. An empty age opens the date picker, and an
     * empty city opens the city picker. With no location fix yet, the method does nothing.
     */
    final void saveUserInfo() {
        String nickname = nicknameView.getText().toString();
        if (StringUtils.isEmpty(nickname) || nickname.length() > 12) {
            Toast.makeText(activity, StringResources.getString("sava_userinfo_nickname_illegal_tip"), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(ageView.getText().toString())) {
            Toast.makeText(activity, StringResources.getString("sava_userinfo_age_is_null_tip"), Toast.LENGTH_SHORT).show();
            datePickerDialog.show();
        } else {
            String city = cityView.getText().toString();
            if (StringUtils.isEmpty(city)) {
                Toast.makeText(activity, StringResources.getString("sava_userinfo_city_is_null_tip"), Toast.LENGTH_SHORT).show();
                cityPicker.show();
            } else if (lastLocation != null) {
                // Loading is shown before the thread check, so when a save is already running no
                // new one starts and the overlay stays up.
                showLoading();
                if (uploadThread == null || !uploadThread.isAlive()) {
                    UserInfo info = SocialCore.getInstance().getUserInfo();
                    // Starting from a copy of the stored profile carries over every field this
                    // screen does not edit.
                    UserInfo newInfo = info.copyUser();
                    newInfo.setNickName(nicknameView.getText().toString());
                    newInfo.setAge(age);
                    newInfo.setSex(gender);
                    newInfo.setSign(signatureView.getText().toString());
                    newInfo.setArea(city);
                    // The head URL defaults to the current one, and a picked local photo path
                    // replaces it.
                    newInfo.setHeadUrl(info.getHeadUrl());
                    newInfo.setFriend(info.isGuest());
                    if (!StringUtils.isEmpty(localImagePath)) {
                        newInfo.setHeadUrl(localImagePath);
                    }

                    WordFilter curWordFilter = WordFilter.getInstance();
                    // The filter runs on the new display name with the name placeholder and on the
                    // signature. Any match shows a warning, hides loading and cancels the save.
                    boolean hasSensitiveWord = curWordFilter.containsWord(newInfo.getDisplayName(), PlaceholderText.NAME_TEXT) || curWordFilter.containsWord(newInfo.getSign());
                    if (hasSensitiveWord) {
                        showToast(StringResources.getString("sensitive_warn_tip"));
                        hideLoading();
                        return;
                    }
                    showLoading();
                    // Keeping the thread in uploadThread lets later saves be refused while it is
                    // alive, and lets the avatar preview choose the stored URL.
                    uploadThread = new UpdateUserInfoThread(this, newInfo);
                    uploadThread.start();
                }
            }
        }
    }

    @Override
    public void onCityPicked(String provinceName, String cityName, String areaName) {
        String city = cityName;
        if (StringUtils.isEmpty(city))
            city = provinceName;
        if (StringUtils.isEmpty(city))
            return;
        cityView.setText(city);
    }

    /**
     * Age counts whole calendar years only; month and day are ignored. Picking any date in the
     * year 30 years back gives 30, and a future year is clamped to 0.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        int currentYear = date.get(Calendar.YEAR);
        age = currentYear - year;
        if (age < 0)
            age = 0;
        ageView.setText(age + StringResources.getString("age_of"));
    }

    @Override
    public void onPhotoPicked(String path) {
        // An empty path or a missing file shows a failure toast and keeps the current avatar.
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            showToast(StringResources.getString("get_pic_failed"));
            return;
        }
        // The view lets go of the old bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        avatarView.setImageBitmap(null);
        if (avatarBitmap != null && !avatarBitmap.isRecycled())
            avatarBitmap.recycle();
        avatarBitmap = BitmapUtils.decodeScaled(path, 250, 250, 200);
        avatarView.setImageBitmap(avatarBitmap);
        // Recording the path makes the avatar count as unsaved in checkUnsavedChanges and makes
        // saveUserInfo send it as the head URL.
        localImagePath = path;
    }

    @Override
    public void onPhotoDeleted() {
        if (!StringUtils.isEmpty(avatarUrl)) {
            resourceHelper.load(avatarUrl, new EditUserHeadCallback(this));
        }

        localImagePath = null;
    }
}
