/*
 * Lets the user edit their display name and sends the new name to the chat service. The field is
 * prefilled from SocialCore's current user info. The title bar's confirm text runs saveNickName,
 * which validates the trimmed text and, if it passes, shows loading and calls
 * ChatManager.updateUserInfo. UpdateNickNameCallback receives the user info and the new name, and
 * a NickNameEmojiWatcher is attached to the field.
 */
package com.alnevio.online.fragment;

import ZXIN.KeyType;
import ZXIN.ValueInfo;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.constant.PlaceholderText;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.WordFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户昵称
 * 
 */
public class UpdateNickNameFragment  extends BaseViewFragment implements OnClickListener{

	private EditText  nickNameEdit;
	
	private SocialCore socialCore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		setLoadingEnabled(true);
		// Fetched in onCreate because createContentView reads the current name from it.
		socialCore = SocialCore.getInstance();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(StringResources.getString("nickname_edit"));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(StringResources.getString("confirm"));
		titleRightText.setOnClickListener(this);
		NickNameEmojiWatcher watcher=new NickNameEmojiWatcher(this);
		// Attached here, after createContentView has created the field.
		nickNameEdit.addTextChangedListener(watcher);
	}

	@Override
	protected View createContentView() {
		int padding = DensityUtils.dipToPx(activity, 10);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		nickNameEdit = new EditText(activity);
		nickNameEdit.setText(socialCore.getUserInfo().getDisplayName());
		nickNameEdit.setSingleLine();
		// Typed input is capped at 12 characters; saveNickName checks the same limit again on the
		// trimmed text.
		nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				12) });
		nickNameEdit.setBackgroundDrawable(resourceHelper.getDrawable(activity,"findlayout.9.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin=padding;
		params.rightMargin=padding;
		params.topMargin=padding;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(nickNameEdit,params);
		return layout;
	}
	
	@Override
	public void onClick(View v) {
		// Only the title bar's right text triggers the save.
		if (v == titleRightText) {
			AnalyticsUtils.recordEvent(activity,"Improve_data");
			saveNickName();
		}
	}
	
	/**
	 * 发送修改了昵称的请求
	 */
	private void saveNickName() {
		// Trimmed first, so a name of only spaces counts as empty: "   " becomes "" and is
		// rejected.
		String content = nickNameEdit.getText().toString().trim();
		// Each check shows its own toast and returns before showLoading, so a rejected name sends
		// nothing; the empty case and the too-long case share one message.
		if(StringUtils.isEmpty(content)){
			showToast(StringResources.getString("sava_userinfo_nickname_illegal_tip"));
			return;
		}
		if(content.length()>12){
			showToast(StringResources.getString("sava_userinfo_nickname_illegal_tip"));
			return;
		}
		// The name is checked against the word list selected by PlaceholderText.NAME_TEXT.
		boolean hasSensitiveWord = WordFilter.getInstance().containsWord(content, PlaceholderText.NAME_TEXT);
		if(hasSensitiveWord){
			showToast(StringResources.getString("sensitive_warn_tip"));
			return;
		}
		showLoading();
		ChatManager chatManager = ConnectManager.getInstance().getChatManager();
		Map<KeyType, ValueInfo> infoMap = new HashMap<KeyType, ValueInfo>();
		ValueInfo valueInfo = buildValueInfo(content);
		// The map holds only the nickname key, so the request carries only that field.
		infoMap.put(KeyType.UISNICKNAME, valueInfo);
		UserInfo userInfo = socialCore.getUserInfo();
		// The callback gets the user info and the trimmed name, for example "Bob" from "  Bob  ".
		chatManager.updateUserInfo(userInfo.getSdkUserId(), null, infoMap, new UpdateNickNameCallback(this,userInfo,content));
	}
	
	private ValueInfo buildValueInfo(String nickname){
		ValueInfo valueInfo=new ValueInfo();
		valueInfo.value=nickname;
		return valueInfo;
	}
}
