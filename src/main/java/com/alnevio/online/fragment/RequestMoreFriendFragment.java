/*
 * Lets the user pick members of a group from a grid and remove them from it. onActivityCreated
 * reads the group id and the member id list from the arguments and binds them to a
 * UserListAdapter. The delete button converts the adapter's selected ids to a long array and calls
 * ConnectManager.deleteUsersFromGroup with a RequestMoreFriendCallBack. The progress dialog is
 * shown before that call, and showTip both shows a toast and posts a DismissProgressRunnable.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;
import com.alnevio.online.widget.FriendGridView;
import com.alnevio.online.widget.adapter.UserListAdapter;

import java.util.ArrayList;

public class RequestMoreFriendFragment extends BaseViewFragment implements OnClickListener {

	private FriendGridView friendGrid;

	private ImageView emptyImage;

	private Button deleteButton;

	private ProgressBar loadingBar;

	private RelativeLayout bottomBar;

	/**
	 * Replaced in onActivityCreated by the list passed under "inroom"; if that key is missing, the
	 * cast leaves it null.
	 */
	private ArrayList<Long> inRoomUsers = new ArrayList<Long>();
	/**
	 * Refers to the adapter's own selectedIds list, read again on each delete tap.
	 */
	private ArrayList<Long> selectedUsers;
	private UserListAdapter friendAdapter;

	ProgressDialog progressDialog;


	/**
	 * Read from "key_group"; Bundle.getLong gives 0 when the key is absent.
	 */
	private long groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The close button is given a drawable and this listener but stays hidden.
		titleExtraButton.setVisibility(View.GONE);
		titleExtraButton.setImageDrawable(resourceHelper.getDrawable(activity, "closebtn.png"));
		titleExtraButton.setOnClickListener(this);
		setTitle(StringResources.getString("delete_user_inroom"));
		deleteButton.setOnClickListener(this);
		Bundle bundle;
		bundle = getArguments();
		// onClick uses friendAdapter and progressDialog, which are built only here, so a delete
		// tap needs arguments to have been passed.
		if (bundle != null) {
			groupId = bundle.getLong("key_group");
			inRoomUsers = (ArrayList<Long>) (bundle.getSerializable("inroom"));
			friendAdapter = new UserListAdapter(activity,inRoomUsers);
			friendGrid.setUserAdapter(friendAdapter);
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(StringResources.getString("running"));
			// The back key can cancel this dialog, but a touch outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		} 
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (friendGrid != null) {
			friendGrid.invalidate();
			// Portrait gets 4 columns and any other orientation gets 6. The first layout always
			// starts at 4, set in createContentView.
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				friendGrid.setNumColumns(4);
			} else {
				friendGrid.setNumColumns(6);
			}
		}
	}
	
	@Override
	protected View createContentView() {
		RelativeLayout body = new RelativeLayout(activity);
		body.setBackgroundColor(StorageConfig.themeColor);
		body.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bottomBar = new RelativeLayout(activity);
		bottomBar.setBackgroundDrawable(resourceHelper.getDrawable(activity, ""));
		// The bar's id anchors the ABOVE rules for dismissLayout and center.
		bottomBar.setId(2222);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		barParams.bottomMargin = DensityUtils.dipToPx(activity, 5);
		body.addView(bottomBar, barParams);

		// An empty theme-colored strip placed above the bar, 5 dp from it.
		RelativeLayout dismissLayout = new RelativeLayout(activity);
		dismissLayout.setBackgroundColor(StorageConfig.themeColor);
		dismissLayout.setId(7);

		RelativeLayout.LayoutParams dismissParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dismissParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		dismissParams.bottomMargin = DensityUtils.dipToPx(activity, 5);

		body.addView(dismissLayout, dismissParams);

		LinearLayout center = new LinearLayout(activity);
		center.setOrientation(LinearLayout.VERTICAL);
		LayoutParams centerParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		centerParam.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		body.addView(center, centerParam);

		friendGrid = new FriendGridView(activity);
		center.setBackgroundColor(StorageConfig.themeColor);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins(DensityUtils.dipToPx(activity, 10),
				DensityUtils.dipToPx(activity, 10),
				DensityUtils.dipToPx(activity, 10), 0);
		friendGrid.setNumColumns(4);
		friendGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		friendGrid.setGravity(Gravity.CENTER);
		friendGrid.setHorizontalSpacing(DensityUtils.dipToPx(activity, 5));
		friendGrid.setVerticalSpacing(DensityUtils.dipToPx(activity, 5));
		center.addView(friendGrid, params);

		emptyImage = new ImageView(activity);
		emptyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		emptyImage.setVisibility(View.GONE);
		
		emptyImage.setImageDrawable(ImageLoader.getInstance().getDrawable(activity, "invite_no_friend.png"));
		center.addView(emptyImage, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
		loadingBar.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.ALIGN_TOP, friendGrid.getId());
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rParams.topMargin = 20;
		body.addView(loadingBar, rParams);

		deleteButton = new Button(activity);
		deleteButton.setText(StringResources.getString("delete_user_inroom"));
		deleteButton.setTextColor(Color.WHITE);
		deleteButton.setTextSize(18);
		deleteButton.setPadding(DensityUtils.dipToPx(activity, 5),
				DensityUtils.dipToPx(activity, 5),
				DensityUtils.dipToPx(activity, 5),
				DensityUtils.dipToPx(activity, 5));
		deleteButton.setBackgroundDrawable(resourceHelper.createSelector(activity, "get_group_default.png", "get_group_btn.png"));
		LayoutParams inviteParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inviteParams.addRule(RelativeLayout.CENTER_VERTICAL);
		inviteParams.rightMargin = DensityUtils.dipToPx(activity, 5);
		inviteParams.leftMargin = DensityUtils.dipToPx(activity, 5);
		bottomBar.addView(deleteButton, inviteParams);
		return body;
	}

	@Override
	public void onClick(View v) {
		if (deleteButton == v) {
			// TimeUtils.isRepeatedTap drops a quick second tap, so one selection is not sent
			// twice.
			if (TimeUtils.isRepeatedTap()) {
				return;
			}
			selectedUsers = friendAdapter.selectedIds;
			if (selectedUsers == null || selectedUsers.isEmpty()) {
				showTip(StringResources.getString("no_select_user"));
				return;
			}
			progressDialog.show();
			// Unboxes each selected Long in list order: with ids [12, 40] selected, userIds
			// becomes {12, 40}.
			final long[] userIds=new long[selectedUsers.size()];
			for(int i=0;i<userIds.length;i++){
				userIds[i]=selectedUsers.get(i);
			}
			ConnectManager.getInstance().deleteUsersFromGroup(groupId,userIds, new RequestMoreFriendCallBack(this));
		} 
	}

	void showTip(String msg) {
		// Besides the toast, this posts a DismissProgressRunnable for this fragment, so callers
		// such as the empty-selection branch need no separate step for the progress state.
		super.showToast(msg);
		post(new DismissProgressRunnable(this));
	}
}
