/*
 * Edits a group's name. The group id comes from the "key_group" argument, the user types a new
 * name of up to 8 characters, and pressing the title bar's save text sends it through
 * ConnectManager.updateGroupName. A modal progress dialog is shown for the request, and
 * UpdateRoomNameCallback is created with this fragment to receive the result.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;

/**
 * 编辑群名称
 * 
 */
public class UpdateRoomNameFragment  extends BaseViewFragment implements OnClickListener{

	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	public long groupId;
	
	private EditText  roomNameEdit;
	
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle!= null) {
			groupId = bundle.getLong("key_group");
		}
		setTitleBarEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressDialog=new ProgressDialog(activity);
		progressDialog.setMessage(StringResources.getString("running_tip"));
		// Neither the back key nor a touch outside closes the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		setTitle(StringResources.getString("group_name"));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(StringResources.getString("savedata"));
		titleRightText.setOnClickListener(this);
		RoomNameEmojiWatcher watcher=new RoomNameEmojiWatcher(this);
		// Relies on createContentView having already built roomNameEdit.
		roomNameEdit.addTextChangedListener(watcher);
	}

	@Override
	protected View createContentView() {
		int padding = DensityUtils.dipToPx(activity, 10);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		roomNameEdit = new EditText(activity);
		roomNameEdit.setSingleLine();
		roomNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				8) });
		roomNameEdit.setBackgroundDrawable(resourceHelper.getDrawable(activity,"findlayout.9.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin=padding;
		params.rightMargin=padding;
		params.topMargin=padding;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(roomNameEdit,params);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (v == titleRightText) {
			// Trimmed, so a name made only of spaces is rejected as empty; no other check is made
			// before sending.
			String content = roomNameEdit.getText().toString().trim();
			if(StringUtils.isEmpty((CharSequence) content)){
				showToast(StringResources.getString("broadcast_edit_warn_tip"));
				return;
			}
			// The dialog is shown only after the name passed the empty check.
			progressDialog.show();
			ConnectManager.getInstance().updateGroupName(groupId, content, new UpdateRoomNameCallback(this));
		}
	}
}
