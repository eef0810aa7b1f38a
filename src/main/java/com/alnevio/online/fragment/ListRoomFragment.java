/*
 * Lists the chat rooms held by ConnectManager with their unread counts. A tap opens the room's
 * chat, and a long press asks whether to leave the room. createContentView builds the button bar,
 * the list and the empty tip; onActivityCreated needs those views to exist. It wires them to a
 * GroupListAdapter over the manager's group and unread maps and registers for data changes. Later
 * changes reach the list through onDataChanged, which posts a ShowListRunnable to the handler. The
 * listener is removed in onDestroy.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.constant.ChatTargetType;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.ChatDataListener;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.adapter.GroupListAdapter;

import java.util.Map;

public class ListRoomFragment extends BaseViewFragment implements
		OnClickListener, OnItemClickListener,
		OnItemLongClickListener,ChatDataListener {

	private Button setRoomButton;
	ListView roomList;
	ConnectManager connectManager;
	GroupListAdapter roomAdapter;
	/**
	 * Time of the last accepted tap on setRoomButton, in milliseconds; 0 means there has been no
	 * tap yet.
	 */
	private long lastClickTime = 0;
	private TextView emptyTip;
	/**
	 * Built in onActivityCreated but not shown in this class. The back key and outside touches
	 * cannot cancel it, so only code can close it.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(StringResources.getString("my_house"));
		setRoomButton.setOnClickListener(this);
		connectManager=ConnectManager.getInstance();
		Map<Long, Integer> unreadMap=connectManager.getGroupUnreadMap();
		Map<Long,GroupInfo> groups = connectManager.getGroupInfoMap();
		connectManager.addDataListener(this);
		roomAdapter = new GroupListAdapter(activity,groups,unreadMap);
		roomList.setAdapter(roomAdapter);
		roomList.setOnItemClickListener(this);
		// 注册roomList的长按
		roomList.setOnItemLongClickListener(this);
		roomAdapter.notifyDataSetChanged();
		// Chooses between the empty tip and the list only once, here. Later refreshes go through
		// onDataChanged.
		if(groups.size()==0){
			emptyTip.setVisibility(View.VISIBLE);
			roomList.setVisibility(View.GONE);
		}else{
			emptyTip.setVisibility(View.GONE);
			roomList.setVisibility(View.VISIBLE);
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(StringResources.getString("running"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	};
	@Override
	protected View createContentView() {
		int margin = DensityUtils.dipToPx(activity, 5);
		RelativeLayout body=new RelativeLayout(activity);
		body.setBackgroundColor(StorageConfig.themeColor);
		RelativeLayout bottomBar=new RelativeLayout(activity);
		int padding = DensityUtils.dipToPx(activity, 8);
		bottomBar.setPadding(padding, padding, padding, padding);
		bottomBar.setBackgroundDrawable(resourceHelper.getDrawable(activity, ""));
		// The id lets the list be placed above this bar through RelativeLayout.ABOVE.
		bottomBar.setId(1);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(bottomBar,barParams);
		setRoomButton = new Button(activity);
		setRoomButton.setText(StringResources.getString("setroom"));
		setRoomButton.setTextColor(Color.WHITE);
		setRoomButton.setTextSize(18);
		setRoomButton.setBackgroundDrawable(resourceHelper.createSelector(activity, "get_group_default.png", "get_group_btn.png"));
		int buttonPadding = DensityUtils.dipToPx(activity, 9);
		setRoomButton.setPadding(0, buttonPadding, 0, buttonPadding);
		RelativeLayout.LayoutParams buttonParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonParams.leftMargin=margin;buttonParams.rightMargin=margin;
		bottomBar.addView(setRoomButton,buttonParams);
		// 聊天室列表
		roomList = new ListView(activity);
		roomList.setVerticalScrollBarEnabled(false);
		roomList.setDivider(ImageLoader.getInstance().getDrawable(activity, "list_divider.9.png"));
		roomList.setSelector(resourceHelper.createSelector(activity, "","list_selector_pressed.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		// Leaves 5 dp at the top and sides but none at the bottom, where the list meets the bar.
		params.setMargins(margin, margin, margin, 0);
		body.addView(roomList, params);
		emptyTip=new TextView(activity);
		emptyTip.setTextColor(Color.GRAY);
		emptyTip.setGravity(Gravity.CENTER);
		emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		emptyTip.setVisibility(View.GONE);
		emptyTip.setText(StringResources.getString("chatsroom_tip"));
		// It is added last, so the tip is drawn over the list area.
		body.addView(emptyTip,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		return body;
	}
	
	@Override
	public void onClick(View v) {
		if(v==setRoomButton){
			long currentTime = System.currentTimeMillis();
			// Drops taps that come within one second of the last accepted tap, and a dropped tap
			// does not move that window. If a tap is accepted at 5000 ms, a tap at 5600 is ignored
			// and one at 6100 passes.
			if (lastClickTime == 0 || (currentTime - lastClickTime) >= 1000) {
				lastClickTime = currentTime;
			} else {
				return;
			}
			Bundle bundle =new Bundle();
			bundle.putInt("type", 1);
			startBaseFragment(FriendFragment.class,bundle);
		}
	}
	
	@Override
	public void onDestroy() {
		// connectManager is set only in onActivityCreated, so it is still null if the fragment is
		// destroyed before that runs.
		if (connectManager != null) {
			connectManager.removeDataListener(this);
		}
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (parent == roomList) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_chat_type",
					ChatTargetType.CHAT_ROOM.getValue());
			// The adapter maps the row position to its GroupInfo, whose grpId tells ChatFragment
			// which room to open.
			bundle.putLong("key_group", roomAdapter.getGroupInfo(position).grpId);
			bundle.putBoolean("key_clear", false);
			startBaseFragment(ChatFragment.class, bundle);
		}
	}
	
	@Override
	public void onDataChanged() {
		// Posts rather than refreshing inline, so the work runs on the handler's thread instead of
		// the caller's.
		handler.post(new ShowListRunnable(this));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		confirmLeaveRoom(roomAdapter.getGroupInfo(position));
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	/**
	 * The positive button carries the "cancel" text and uses DismissClickListener. The negative
	 * button carries the "confirm" text and hands this GroupInfo to LeaveRoomClickListener.
	 */
	private void confirmLeaveRoom(GroupInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringResources.getString("tip"));

		builder.setMessage(StringResources.getString("outroom"));

		builder.setPositiveButton(StringResources.getString("cancel"), new DismissClickListener(this));

		builder.setNegativeButton(StringResources.getString("confirm"), new LeaveRoomClickListener(this,info));

		builder.create().show();
	}
}
