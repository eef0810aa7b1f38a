/*
 * Feedback screen with one multi-line text box and a confirm button in the title bar that hands
 * off to SubmitClickListener. The box is filled from SettingsStore when the view is ready, and
 * each edit writes the text back to the store.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.SettingsStore;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.WordFilter;

/**
 * 意见反馈. The typed text is kept as a draft under "feedback" until a submission succeeds.
 */
public class FeedBackFragment extends BaseViewFragment implements TextWatcher {

	EditText contentInput;
	ProgressDialog progressDialog;
	SubmitFeedbackThread submitThread;
	WordFilter sensitiveChecker = WordFilter.getInstance();
	SettingsStore feedbackStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		// The store is taken here because onActivityCreated reads the draft from it and
		// afterTextChanged writes to it.
		feedbackStore = SettingsStore.getInstance(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(StringResources.getString("suggestion_back"));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(StringResources.getString("confirm"));
		titleRightText.setOnClickListener(new SubmitClickListener(this));
		// The draft is restored before this fragment starts watching the box, so restoring it does
		// not trigger a write of the same text.
		contentInput.setText(feedbackStore.getString("feedback", ""));
		contentInput.addTextChangedListener(this);
	}

	@Override
	protected View createContentView() {
		// 10 dp converted to pixels for the screen density and used on all four sides.
		int padding = DensityUtils.dipToPx(activity, 10);
		LinearLayout layout = new LinearLayout(activity);
		layout.setPadding(padding, padding, padding, padding);
		contentInput = new EditText(activity);
		// Text starts at the top, and the box is at least six lines tall, so it reads as a
		// multi-line area.
		contentInput.setGravity(Gravity.TOP);
		contentInput.setMinLines(6);
		contentInput.setBackgroundDrawable(resourceHelper.getDrawable(activity, "findlayout.9.png"));
		layout.addView(contentInput, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit saves the whole current text, so the draft survives leaving the screen.
		feedbackStore.putString("feedback", s.toString());
	}
}
