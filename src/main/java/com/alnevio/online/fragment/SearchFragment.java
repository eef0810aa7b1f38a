/*
 * Full-screen search overlay that filters the cached users and the groups held by ConnectManager
 * by name, on every keystroke. Matching is a case-insensitive substring test, and all matches
 * appear in one list. buildView creates every view and stores it in a field, so it must run before
 * onViewCreated, which registers this fragment as the listener for all of them and binds
 * MemberListAdapter to the shared searchResults list. performSearch is the only place that
 * rebuilds that list and shows or hides the list and the clear button. Tapping a result opens
 * ChatFragment for that user or group and then finishes the host activity.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.widget.adapter.MemberListAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 查找界面
 */
public class SearchFragment extends BaseFragment implements TextWatcher,
        OnClickListener, OnItemClickListener, OnEditorActionListener {
    private EditText searchEditText;
    private ListView resultListView;
    /**
     * Mixes UserInfo and GroupInfo objects, users first. The same instance is handed to the
     * adapter, so performSearch refills it in place and only needs to notify the adapter
     * afterwards.
     */
    private ArrayList searchResults = new ArrayList();
    private MemberListAdapter resultAdapter;
    private ImageView backButton, clearButton;
    private LinearLayout searchContainer;

    /**
     * Runs after buildView, so every field used here is already set. Keeping the keyboard visible
     * lets the user start typing as soon as the overlay opens.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Only a click on clearButton is handled specially. A click on this dim container, like
        // one on backButton, falls through to activity.finish() in onClick.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchContainer.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
        resultListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultAdapter = new MemberListAdapter(activity, searchResults);
        resultListView.setAdapter(resultAdapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return buildView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the tree without XML: a translucent vertical container holding a title bar (back,
     * edit text, clear) and a result list below it. All views are kept in fields for the listener
     * wiring and the later visibility changes.
     */
    public ViewGroup buildView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        searchContainer = new LinearLayout(activity);
        searchContainer.setOrientation(LinearLayout.VERTICAL);
        // An alpha of 100 out of 255 dims whatever lies behind the overlay while letting it show
        // through.
        searchContainer.setBackgroundColor(Color.argb(100, 0, 0, 0));

        RelativeLayout titleBar = new RelativeLayout(activity);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundDrawable(resourceHelper.getDrawable(
                activity, "home_title_bg.png"));
        titleBar.setClickable(false);
        LayoutParams layout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchContainer.addView(titleBar, layout);

        backButton = new ImageView(activity);
        backButton.setBackgroundDrawable(resourceHelper.createSelector(
                activity, "", "home_title_btn_pressed.png"));
        backButton.setImageDrawable(resourceHelper.getDrawable(activity,
                "home_title_back.png"));
        // The ids only need to be set before the RIGHT_OF and LEFT_OF rules further down read them
        // back through getId.
        backButton.setId(0x258);
        LayoutParams buttonLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBar.addView(backButton, buttonLayout);
        backButton.setPressed(false);

        clearButton = new ImageView(activity);
        clearButton.setBackgroundDrawable(resourceHelper.createSelector(
                activity, "", "home_title_btn_pressed.png"));
        clearButton.setImageDrawable(resourceHelper.getDrawable(activity,
                "friendrecommen_back_icon.png"));
        clearButton.setId(0x259);
        // INVISIBLE rather than GONE keeps the button's space in the title bar, so the edit text
        // anchored LEFT_OF it does not change width when the button appears.
        clearButton.setVisibility(View.INVISIBLE);
        LayoutParams buttonLayout1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(clearButton, buttonLayout1);

        searchEditText = new EditText(activity);
        searchEditText.setHint(StringResources.getString("search_edit_tip"));
        int padding = DensityUtils.dipToPx(activity, 15);
        searchEditText.setSingleLine(true);
        searchEditText
                .setCompoundDrawablesWithIntrinsicBounds(resourceHelper.getDrawable(activity,
                                "home_title_search.png"), null,
                        null, null);
        searchEditText.setPadding(0, 0, padding, 0);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        searchEditText
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        LayoutParams layout2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These two rules place the edit text between the back button and the clear button.
        layout2.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
        layout2.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        titleBar.addView(searchEditText, layout2);

        resultListView = new ListView(activity);
        // Hidden until performSearch receives non-empty text.
        resultListView.setVisibility(View.GONE);
        resultListView
                .setBackgroundColor(StorageConfig.themeColor);
        resultListView.setDivider(resourceHelper.getDrawable(
                activity, "list_divider.9.png"));
        resultListView.setSelector(resourceHelper.createSelector(
                activity, "", "list_selector_pressed.png"));

        searchContainer.addView(resultListView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return searchContainer;
    }

    @Override
    public void onClick(View view) {
        // Clearing the text also fires onTextChanged, which runs performSearch with empty text.
        // That call hides the same views again and empties the results.
        if (view == clearButton) {
            searchEditText.setText("");
            resultListView.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
            return;
        } else {
            activity.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches on every change, so the list tracks the text without the IME search key being
        // pressed.
        performSearch(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void performSearch(String text) {
        // Cleared first in both branches. Empty text therefore ends with an empty list as well as
        // a hidden one.
        searchResults.clear();
        if (StringUtils.isEmpty(text)) {
            resultListView.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            resultListView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            // Both the keyword and each name are lower-cased with the default locale. The test is
            // a plain substring match: keyword "al" matches "Alice" because "alice".indexOf("al")
            // is 0.
            String keyword = text.toLowerCase();

            // Every value in the SocialCore cache is cast to UserInfo, so the loop relies on that
            // map holding only UserInfo values.
            Map listCache = SocialCore.getInstance().getCache();
            Set set = listCache.keySet();
            for (Object key : set) {
                UserInfo ui = (UserInfo) listCache.get(key);
                // Appending "" turns a null display name into the text "null", so toLowerCase is
                // never called on null.
                String name = ui.getDisplayName() + "";
                name = name.toLowerCase();
                if (name.indexOf(keyword) != -1) {
                    searchResults.add(ui);
                }
            }

            // Group matches are appended after all user matches, so in the list users always come
            // before groups.
            Map groups = ConnectManager.getInstance().getGroupInfoMap();//所有群组
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                GroupInfo group = (GroupInfo) entry.getValue();
                // Null map values are skipped. grpName itself is not checked for null.
                if (group == null) {
                    continue;
                }
                String name = group.grpName.toLowerCase();
                if (name.indexOf(keyword) != -1) {
                    searchResults.add(group);
                }
            }
        }
        // Runs in both branches, so the adapter sees the cleared list when the text is empty.
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Re-runs the same search as the text watcher when the IME search key is pressed.
        // Returning false leaves the key event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 按下搜索按钮后的操作
            performSearch(v.getText().toString());
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // This list has no header, so position indexes searchResults directly. The item's class
        // chooses the chat type, and either the group id or the user's SDK id is passed under its
        // own key.
        Object item = searchResults.get(position);
        if (item instanceof GroupInfo) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_chat_type", ChatTargetType.CHAT_ROOM.getValue());
            bundle.putLong("key_group", ((GroupInfo) item).grpId);
            startBaseFragment(ChatFragment.class, bundle);
        } else if (item instanceof UserInfo) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_chat_type", ChatTargetType.CHAT_USER.getValue());
            bundle.putLong("key_user", ((UserInfo) item).getSdkUserId());
            startBaseFragment(ChatFragment.class, bundle);
        }
        // Reached for every item, so the overlay closes once the chat has been started.
        activity.finish();
    }
}
