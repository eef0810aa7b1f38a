/*
 * Searches for users by nickname and lists them in a pull-to-load RefreshListView. submitSearch
 * validates the keyword, stops any running SearchFriendThread, empties userIds and starts a
 * refresh. onRefresh and onLoadMore each start a SearchFriendThread, of type 0 and 1, unless one
 * is already active. Helper classes return results through the static deliverUserIds and
 * deliverSearchResult. deliverSearchResult moves to the UI thread via SearchResultRunnable.
 * addUserIds appends the ids, and loadUserRange fills each visible row from the SocialCore cache
 * or an asynchronous UserInfoCache fetch. Rows are found by string tags that combine a field name
 * with the row position.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.constant.AddSource;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.FriendListAdapter;

import java.util.ArrayList;

public class SearchFriendFragment extends BaseViewFragment implements
        OnClickListener, OnItemClickListener, OnEditorActionListener,
        PullRefreshListener {

    private ImageView searchButton, clearInputButton;
    private EditText nicknameInput;

    RefreshListView resultListView;
    RelativeLayout searchHintLayout;
    TextView emptyText;

    /**
     * Holds the Long SDK ids of the results, in list order. It is shared with FriendListAdapter,
     * and item positions map onto it shifted by one.
     */
    ArrayList userIds = new ArrayList();
    FriendListAdapter userAdapter;
    /**
     * The last keyword submitted. submitSearch compares against it to ignore a repeat submission
     * while a refresh is still running.
     */
    String currentKeyword = "";
    /**
     * Both threads are stopped cooperatively by setting their running flag to false; they are not
     * interrupted. The type-0 search thread and the type-1 load-more thread are tracked
     * separately, so each can be restarted on its own.
     */
    private SearchFriendThread searchThread, loadMoreThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after createContentView has built the views, so the list, buttons and input field
        // used here already exist. The adapter wraps userIds itself rather than a copy.
        super.onActivityCreated(savedInstanceState);
        setTitle(StringResources.getString("friend_search"));
        resultListView.setRefreshHost(this);
        resultListView.setOnItemClickListener(this);
        userAdapter = new FriendListAdapter(activity, userIds, 0);
        resultListView.setAdapter(userAdapter);
        searchButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        nicknameInput.setOnEditorActionListener(this);
    }

    @Override
    protected View createContentView() {
        // Builds a bordered input row on top and, below it, a FrameLayout that stacks the result
        // list, the empty-state text and a centred hint image. In that stack the later children
        // draw over the earlier ones, so the hint layout is on top.
        int margin = DensityUtils.dipToPx(activity, 5);
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout inputLayout = new RelativeLayout(activity);
        inputLayout.setBackgroundDrawable(resourceHelper.getDrawable(activity, "findlayout.9.png"));
        inputLayout.setPadding(margin, margin, margin, margin);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = DensityUtils.dipToPx(activity, 5);
        layout.rightMargin = DensityUtils.dipToPx(activity, 5);
        layout.leftMargin = DensityUtils.dipToPx(activity, 5);
        contentLayout.addView(inputLayout, layout);

        searchButton = new ImageView(activity);// 按钮
        // Fixed id so the divider line and the edit area can be laid out relative to the button.
        searchButton.setId(10);
        searchButton.setBackgroundDrawable(resourceHelper.getDrawable(activity, "makebigbtn.png"));
        searchButton.setPadding(0, 0, 0, 0);
        searchButton.setAdjustViewBounds(true);

        ImageView line = new ImageView(activity);
        line.setBackgroundDrawable(resourceHelper.getDrawable(activity, "shu_line.png"));
        LayoutParams lineLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned to both the top and the bottom of the button, the divider takes the button's
        // height minus the 2dp top and bottom margins.
        lineLayout.addRule(RelativeLayout.LEFT_OF, searchButton.getId());// 相对于buttonid向左靠齐
        lineLayout.addRule(RelativeLayout.ALIGN_TOP, searchButton.getId());// 相对于buttonid向顶部对齐
        lineLayout.addRule(RelativeLayout.ALIGN_BOTTOM, searchButton.getId());// 相对于buttonid向底部对齐
        lineLayout.topMargin = DensityUtils.dipToPx(activity, 2);
        lineLayout.bottomMargin = DensityUtils.dipToPx(activity, 2);
        lineLayout.rightMargin = DensityUtils.dipToPx(activity, 5);

        LayoutParams buttonLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayout.rightMargin = DensityUtils.dipToPx(activity, 5);

        inputLayout.addView(searchButton, buttonLayout);
        inputLayout.addView(line, lineLayout);

        RelativeLayout editLayout = new RelativeLayout(activity);
        LayoutParams layout2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The edit area fills the whole width left of the search button, and inside it the text
        // field fills the space left of the clear button.
        layout2.addRule(RelativeLayout.LEFT_OF, searchButton.getId());
        layout2.rightMargin = margin;
        layout2.leftMargin = margin;
        inputLayout.addView(editLayout, layout2);

        ImageView searchHint = new ImageView(activity);
        searchHint.setId(android.R.id.icon);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = margin;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // 删除 清除输入框按钮
        clearInputButton = new ImageView(activity);
        clearInputButton.setBackgroundDrawable(resourceHelper.getDrawable(
                activity, "delete.png"));
        clearInputButton
                .setId(android.R.id.icon1);
        LayoutParams clearButtonLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearButtonLayout.rightMargin = margin;
        clearButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        clearButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // 输入框
        nicknameInput = new EditText(activity);
        nicknameInput.setMaxLines(1);
        nicknameInput.setSingleLine();
        nicknameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nicknameInput.setTextColor(Color.BLACK);
        nicknameInput.setBackgroundDrawable(null);
        nicknameInput.setPadding(margin, 0, margin, 0);
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nicknameInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        nicknameInput.setHint("请输入用户昵称");
        LayoutParams nicknameLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nicknameLayout.rightMargin = margin;
        nicknameLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        nicknameLayout.addRule(RelativeLayout.LEFT_OF, clearInputButton.getId());
        editLayout.addView(clearInputButton, clearButtonLayout);
        editLayout.addView(nicknameInput, nicknameLayout);

        FrameLayout mainLayout = new FrameLayout(activity);
        contentLayout.addView(mainLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        resultListView = new RefreshListView(activity);
        // Starts hidden and without its header. submitSearch turns the header on just before the
        // first refresh.
        resultListView.setVisibility(View.GONE);
        resultListView.setHeaderEnabled(false);
        resultListView.setHideKeyboardOnScroll(true);
        resultListView.setHeaderDividersEnabled(true);
        resultListView.setFooterDividersEnabled(true);

        mainLayout.addView(resultListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptyText = new TextView(activity);
        emptyText.setTextColor(0xff888888);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mainLayout.addView(emptyText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        searchHintLayout = new RelativeLayout(activity);
        LayoutParams listLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainLayout.addView(searchHintLayout, listLayout);

        ImageView imgView = new ImageView(activity);
        imgView.setBackgroundDrawable(resourceHelper.getDrawable(activity, "search_view.png"));
        LayoutParams imgLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchHintLayout.addView(imgView, imgLayout);
        return contentLayout;
    }

    @Override
    public void onClick(View view) {
        // 搜索按钮
        if (view == searchButton) {
            submitSearch();
        } else if (view == clearInputButton) {// 清除侦听器
            nicknameInput.setText("");
        }
    }

    private void submitSearch() {
        // Returns early when TimeUtils.isRepeatedTap reports true, so a quick double tap or the
        // IME key firing together with the button starts only one search.
        if (TimeUtils.isRepeatedTap())// 不能连续点击
        {
            return;
        }

        String keyword = nicknameInput.getText().toString();// 搜索关键字
        // The keyboard is hidden before the empty check, so it also closes when only the toast is
        // shown.
        AppUtils.hideSoftInput(activity);
        if (StringUtils.isEmpty(keyword)) {
            showToast(StringResources.getString("edittext"));
        } else {
            // The same keyword is ignored only while a refresh is in progress. Once that refresh
            // ends, the same text can be searched again.
            if (currentKeyword.equals(keyword) && resultListView.isRefreshing()) {
                return;
            }
            currentKeyword = keyword;

            // Flags both old workers to stop before the ids are cleared. A thread still running
            // then sees running as false, and onRefresh is allowed to start a fresh one.
            if (searchThread != null)
                searchThread.running = false;
            if (loadMoreThread != null)
                loadMoreThread.running = false;
            // Emptied before the refresh starts, so the new results replace the old ones rather
            // than being appended to them.
            userIds.clear();
            resultListView.setHeaderEnabled(true);
            resultListView.startRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long itemId) {
        // Subtracts one to skip the header row enabled in submitSearch. The stored Long is unboxed
        // into the id passed to UserInfoFragment, together with the SEARCH source value.
        long id = (Long) userIds.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putLong(FriendFragment.KEY_USER_ID, id);
        bundle.putInt("source", AddSource.SEARCH.getValue());
        startBaseFragment(UserInfoFragment.class, bundle);
    }

    @Override
    public void onRefresh() {
        emptyText.setVisibility(View.GONE);
        // Starts a new worker when there is none, when the last one has ended, or when it was
        // flagged to stop. Example: after submitSearch sets running to false on a thread that is
        // still alive, this condition is true. A new thread starts while the old one winds down.
        if (searchThread == null || !searchThread.isAlive() || !searchThread.running) {
            searchThread = new SearchFriendThread(this, 0);
            searchThread.start();
        }
    }

    @Override
    public void onLoadMore() {
        emptyText.setVisibility(View.GONE);
        // Same start rule as onRefresh, applied to the type-1 load-more worker.
        if (loadMoreThread == null || !loadMoreThread.isAlive() || !loadMoreThread.running) {
            loadMoreThread = new SearchFriendThread(this, 1);
            loadMoreThread.start();
        }
    }

    /**
     * Called from a worker thread. The list is handed to SearchResultRunnable and run on the UI
     * thread, because view changes must happen there.
     */
    private void showUserAt(ArrayList userIds, int type) {
        SearchResultRunnable resultRunnable = new SearchResultRunnable(this, type, userIds);
        activity.runOnUiThread(resultRunnable);
    }

    /**
     * 添加到表格里面
     */
    private void addUserIds(ArrayList userIds) {
        // A null or empty list adds nothing, but the rows are still refilled below.
        if (userIds != null && userIds.size() > 0) {
            for (int i = 0; i < userIds.size(); i++) {
                // Only the SDK user id of each UserInfo is kept. Row details are looked up again
                // in loadUserRange.
                long id = ((UserInfo) userIds.get(i)).getSdkUserId();
                this.userIds.add(id);
            }
        }
        // Refills every row from index 0, not just the rows for the newly appended ids.
        loadUserRange(0, this.userIds.size());
    }

    /**
     * Clamps the range to the list bounds before filling rows. Example: with 20 ids, beginIdx -3
     * and endIdx 50 become 0 and 20. A row whose user is cached is filled at once. Otherwise
     * UserInfoCache fetches the user through handler, and SearchUserCallback carries the row index
     * i so the result can fill the right row later.
     */
    public void loadUserRange(int beginIdx, int endIdx) {
        SocialCore socialCore = SocialCore.getInstance();

        if (beginIdx < 0) {
            beginIdx = 0;
        }
        int count = userIds.size();
        if (endIdx > count) {
            endIdx = count;
        }

        for (int i = beginIdx; i < endIdx; i++) {
            long userId = (Long) userIds.get(i);
            if (socialCore.getCache().containsKey(userId)) {
                Object ui = socialCore.getCache().get(userId);
                fillUserRow(ui, i);
            } else {
                UserInfoCache.fetchUserInfo(handler, userId, new SearchUserCallback(this, socialCore, userId, i));
            }
        }
    }

    /**
     * Looks up the row's child views by tags such as "name3" for position 3. findViewWithTag only
     * finds rows currently attached, so every view may be null and is checked before use, except
     * inside the sex branch where both layout and sex must be present.
     */
    public void fillUserRow(Object info, int position) {
        String headUrl = "";
        TextView name = (TextView) resultListView.findViewWithTag("name" + position);
        TextView age = (TextView) resultListView.findViewWithTag("age"
                + position);
        TextView sign = (TextView) resultListView.findViewWithTag("sign"
                + position);
        ImageView sex = (ImageView) resultListView.findViewWithTag("sex"
                + position);
        LinearLayout layout = (LinearLayout) resultListView
                .findViewWithTag("layout" + position);
        if (info instanceof UserInfo) {
            UserInfo ui = (UserInfo) info;
            headUrl = ui.getHeadUrl();
            if (name != null) {
                name.setText(ui.getDisplayName());
            }
            if (age != null) {
                age.setText(ui.getAge() + "");
            }
            if (sign != null) {
                // Only the literal text "null" is replaced by the no_sign string. Any other value,
                // including an empty one, is shown as it is.
                if ("null".equals(ui.getSign())) {
                    sign.setText(StringResources.getString("no_sign"));
                } else {
                    sign.setText(ui.getSign());
                }
            }
            // A sex value of 1 selects the woman background and icon; every other value selects
            // the man ones.
            if (ui.getSex() == 1) {
                if (layout != null && sex != null) {
                    layout.setBackgroundDrawable(resourceHelper.getDrawable(
                            activity, "woman_bg.9.png"));
                    sex.setImageDrawable(resourceHelper.getDrawable(activity,
                            "l_woman.png"));
                }
            } else {
                if (layout != null && sex != null) {
                    layout.setBackgroundDrawable(resourceHelper.getDrawable(
                            activity, "man_bg.9.png"));
                    sex.setImageDrawable(resourceHelper.getDrawable(activity,
                            "l_man.png"));
                }
            }

        } else {
            // For anything other than UserInfo, only the name is set from toString. The avatar
            // load below then gets an empty URL.
            if (name != null) {
                name.setText(info.toString());
            }
        }

        loadAvatar("head_loading.png", headUrl, position);
    }

    public void loadAvatar(String placeholderName, String url, int position) {
        String tagName = "head" + position;
        // The avatar ImageView is found by the tag "head" plus the position. It may be null when
        // the row is off screen, and it is passed to the callback as found.
        ImageView imgView = (ImageView) resultListView.findViewWithTag(tagName);

        resourceHelper.load(url, new SearchFriendHeadCallback(this, imgView));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME search key follows the same path as the search button, including the
        // repeated-tap guard.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 按下搜索按钮后的操作
            submitSearch();
        }
        return false;
    }

    // Entry points for the helper classes of this package
    static void deliverUserIds(SearchFriendFragment fragment, ArrayList list) {
        fragment.addUserIds(list);
    }

    static void deliverSearchResult(SearchFriendFragment fragment, ArrayList list, int type) {
        fragment.showUserAt(list, type);
    }

}
