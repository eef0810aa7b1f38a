/*
 * Click handler for the title bar: the back button closes only the current activity, and the game
 * button closes every activity and records an analytics event.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.util.AnalyticsUtils;

class ExitClickListener implements View.OnClickListener {
	
	final BaseViewFragment fragment;
	
	ExitClickListener(BaseViewFragment fragment)
	{
		this.fragment = fragment;
	}

        @Override
        public void onClick(View v) {
	    // Views are matched by reference, so any other view falls through both checks.
	    if (v == fragment.backButton) {
		fragment.activity.finish();
	    } else if (v == fragment.titleGameButton) {
		BaseActivity.finishAllActivities();
		AnalyticsUtils.recordEvent(fragment.activity,"out_gamepb");
	    }
        }
    }
