/*
 * Lists friend requests read from the local database, with an empty-state label layered over the
 * list and an edit bar that shows only in edit mode. messages is the single list the fragment and
 * FriendInviteAdapter both work on, so every reload clears and refills it in place. Row actions
 * share the progress dialog given to the adapter, and deletions run in DeleteMessagesThread.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.adapter.FriendInviteAdapter;

import java.util.LinkedList;

/**
 * Friend requests from the database: agree, refuse or look at the game of each one. In edit mode
 * rows can be ticked (all at once too) and deleted.
 */
public class FriendsMessageCenterFragment extends BaseViewFragment implements OnClickListener {

	/**
	 * This is the same object the adapter was built with, so never reassign it.
	 */
	LinkedList<Message> messages = new LinkedList<Message>();
	/**
	 * Created in onActivityCreated as non-cancelable, so back cannot dismiss it while a row action
	 * runs.
	 */
	ProgressDialog progressDialog;
	View editButton;
	private FriendInviteAdapter adapter;
	private ListView inviteList;
	private TextView emptyTip;
	private LinearLayout editBar;
	private Button selectAllButton, deleteButton;
	/**
	 * Starts false; each tap on the edit button flips it.
	 */
	private boolean editing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(StringResources.getString("friend_invite"));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(StringResources.getString("edit"));
		titleRightText.setOnClickListener(this);
		// editButton aliases titleRightText so onClick can tell the title button apart from the
		// bar buttons.
		editButton = titleRightText;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(StringResources.getString("running"));
		progressDialog.setCancelable(false);
		adapter = new FriendInviteAdapter(activity, progressDialog, messages);
		inviteList.setAdapter(adapter);
		// Runs after the adapter is attached because refreshMessages notifies it.
		refreshMessages();
	}

	@Override
	protected View createContentView() {
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		FrameLayout listLayout = new FrameLayout(activity);
		// Zero height with weight 1 lets the list area fill whatever height the edit bar leaves.
		body.addView(listLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		inviteList = new ListView(activity);
		inviteList.setDivider(resourceHelper.getDrawable(activity, "list_divider.9.png"));
		listLayout.addView(inviteList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyTip = new TextView(activity);
		emptyTip.setText(StringResources.getString("no_msg"));
		emptyTip.setTextColor(Color.GRAY);
		emptyTip.setTextSize(18);
		emptyTip.setGravity(Gravity.CENTER);
		// Added after the list so it draws on top inside the FrameLayout; refreshMessages shows or
		// hides it.
		listLayout.addView(emptyTip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editBar = new LinearLayout(activity);
		// Hidden until edit mode is turned on.
		editBar.setVisibility(View.GONE);
		body.addView(editBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// editBar must exist before these two calls because createBarButton adds each button into
		// it.
		selectAllButton = createBarButton("select_all");
		deleteButton = createBarButton("delete");
		return body;
	}

	private Button createBarButton(String key) {
		Button button = new Button(activity);
		button.setText(StringResources.getString(key));
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(resourceHelper.createSelector(activity, "get_group_default.png", "get_group_btn.png"));
		button.setOnClickListener(this);
		// Equal weights with zero width split the bar evenly between the buttons.
		editBar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		return button;
	}

	/**
	 * Reloads the requests from the database into messages, the list the adapter holds.
	 */
	void refreshMessages() {
		// A new helper is opened for each reload and closed right after the read.
		MessageSqLiteHelper helper = new MessageSqLiteHelper(activity);
		messages.clear();
		messages.addAll(helper.getFriendInvites());
		helper.close();
		adapter.notifyDataSetChanged();
		// The tip shows only when the database returned no requests.
		emptyTip.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The edit button switches edit mode on and off; a finished delete replays it to leave edit
	 * mode.
	 */
	@Override
	public void onClick(View v) {
		if (v == editButton) {
			editing = !editing;
			adapter.setSelectionMode(editing);
			// Selection is cleared both when entering and when leaving edit mode, so ticks never
			// carry over.
			adapter.clearSelection();
			editBar.setVisibility(editing ? View.VISIBLE : View.GONE);
			titleRightText.setText(StringResources.getString(editing ? "cancel" : "edit"));
		} else if (v == selectAllButton) {
			adapter.toggleSelectAll();
		} else if (v == deleteButton) {
			// The delete work is started on its own thread rather than run in this click.
			new DeleteMessagesThread(this).start();
		}
	}
}
