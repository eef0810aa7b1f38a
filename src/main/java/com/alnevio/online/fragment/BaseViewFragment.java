/*
 * Builds each page's view in code. It creates a vertical root with an optional title bar, which
 * holds a back button carrying its icon and the title text, plus right-side game, extra and text
 * buttons. Below that sits a frame holding the subclass's createContentView result, with an
 * optional dimmed loading overlay stacked on top. The titleBarEnabled and loadingEnabled flags are
 * read only in buildLayout, so they must be set before onCreateView runs. The page name, set by
 * setTitle or setPageName, is reported to AnalyticsUtils as a page start in onResume and a page
 * end in onPause.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.StringUtils;

public abstract class BaseViewFragment extends BaseFragment {
  /**
   * Read only when the layout is built; changing it afterwards neither adds nor removes the title
   * bar.
   */
  boolean titleBarEnabled = false;
  /**
   * When false, buildLayout leaves loadingView null, so showLoading, setLoading and hideLoading do
   * nothing.
   */
  private boolean loadingEnabled = false;

  protected LinearLayout rootLayout;

  protected LinearLayout titleBar;
  protected LinearLayout titleContainer;
  protected LinearLayout backButton;
  protected ImageView backIcon;
  private TextView titleView;
  protected LinearLayout titleButtons;
  protected ImageView titleGameButton;
  protected ImageView titleExtraButton;
  protected TextView titleRightText;

  /**
   * Null unless loadingEnabled was true when the layout was built.
   */
  protected LinearLayout loadingView;
  private String title = "";
  /**
   * Analytics page name; a null or empty name suppresses the page start and end calls.
   */
  private String pageName;
  /**
   * One listener instance is shared by the back button and the game button, so both get the same
   * click handling.
   */
  private View.OnClickListener clickListener = new ExitClickListener(this);

  @Override
  public void onResume() {
    super.onResume();
    if (!StringUtils.isEmpty(pageName)) {
      AnalyticsUtils.onPageStart(pageName);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (!StringUtils.isEmpty(pageName)) {
      AnalyticsUtils.onPageEnd(pageName);
    }
  }

  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void onActivityCreated( Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public void setTitleBarEnabled(boolean enabled)
  {
    this.titleBarEnabled = enabled;
  }

  public void setLoadingEnabled(boolean loadingEnabled)
  {
    this.loadingEnabled = loadingEnabled;
  }

  public void showLoading()
  {
    // Visibility changes go through BaseFragment.post, so they run later on the handler's thread
    // and are dropped once the activity is destroyed.
    if (this.loadingView != null)
      post(new ShowViewRunnable(this));
  }

  public void setLoading(boolean isLoading)
  {
    // The flag is passed to BaseViewVisibilityRunnable rather than choosing a show or hide task
    // here.
    if (this.loadingView != null)
      post(new BaseViewVisibilityRunnable(this, isLoading));
  }

  public void hideLoading()
  {
    if (this.loadingView != null)
      post(new HideLoadingRunnable(this));
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    // Before the layout is built, or with the title bar disabled, titleView is null. In that case
    // the title is not stored and getTitle keeps its old value, but the page name is still
    // updated.
    if (this.titleView != null) {
      this.title = title;
      this.titleView.setVisibility(View.VISIBLE);
      this.titleView.setText(this.title);
    }
    this.pageName=title;
  }
  protected abstract View createContentView();

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		 Bundle savedInstanceState) {
  return buildLayout(inflater,container,savedInstanceState);
}

  public ViewGroup buildLayout(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.rootLayout = new LinearLayout(this.activity);
    this.rootLayout.setId(32896);
    this.rootLayout.setBackgroundColor(StorageConfig.themeColor);
    this.rootLayout.setOrientation(LinearLayout.VERTICAL);
    this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    LinearLayout.LayoutParams titleGameParams;
    // When the title bar is disabled, titleBar, backButton, backIcon, titleView and the title
    // buttons all stay null.
    if (this.titleBarEnabled) {
      this.titleBar = new LinearLayout(this.activity);
      this.titleBar.setBackgroundDrawable(this.resourceHelper.getDrawable(this.activity, "home_title_bg.png"));
      this.rootLayout.addView(this.titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

      this.titleContainer = new LinearLayout(this.activity);
      // A zero width with weight 1 lets the title container take all the width left over after
      // titleButtons.
      this.titleBar.addView(this.titleContainer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));

      this.backButton = new LinearLayout(this.activity);
      this.backButton.setOnClickListener(this.clickListener);
      this.backButton.setBackgroundDrawable(this.resourceHelper.createSelector(this.activity, "", "home_title_btn_pressed.png"));
      this.backButton.setGravity(Gravity.CENTER_VERTICAL);
      // The title text is added inside backButton below, so tapping the title also triggers the
      // shared click listener.
      this.titleContainer.addView(this.backButton, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

      this.backIcon = new ImageView(this.activity);
      this.backIcon.setImageDrawable(this.resourceHelper.getDrawable(this.activity, "home_title_back.png"));
      this.backButton.addView(this.backIcon);

      this.titleView = new TextView(this.activity);
      this.titleView.setId(android.R.id.text1);

      // The title is at most 10 ems wide and on a single line, with the middle elided when it is
      // longer.
      this.titleView.setMaxEms(10);

      this.titleView.setTextColor(Color.WHITE);
      this.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
      this.titleView.setSingleLine(true);

      this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
      this.titleView.setGravity(Gravity.CENTER);
      this.titleView.setPadding(0, 0, DensityUtils.dipToPx(this.activity, 8), 0);
      this.backButton.addView(this.titleView);

      this.titleButtons = new LinearLayout(this.activity);
      this.titleButtons.setOrientation(LinearLayout.HORIZONTAL);
      titleGameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      titleGameParams.rightMargin = DensityUtils.dipToPx(this.activity, 10);
      this.titleBar.addView(this.titleButtons, titleGameParams);

      // This changes the params object already attached to titleButtons, replacing its 10 dp right
      // margin with 3 dp.
      titleGameParams.setMargins(0, 0, DensityUtils.dipToPx(this.activity, 3), 0);
      this.titleGameButton = new ImageView(this.activity);
      this.titleGameButton.setBackgroundDrawable(this.resourceHelper.createSelector(this.activity, "", "home_title_btn_pressed.png"));
      this.titleGameButton.setImageDrawable(this.resourceHelper.getDrawable(this.activity, "title_back_game.png"));
      this.titleGameButton.setOnClickListener(this.clickListener);
      LinearLayout.LayoutParams gameButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      this.titleButtons.addView(this.titleGameButton, gameButtonParams);

      this.titleExtraButton = new ImageView(this.activity);
      // The extra button and the right text are created GONE, with no image or text set here.
      this.titleExtraButton.setVisibility(View.GONE);
      this.titleExtraButton.setBackgroundDrawable(this.resourceHelper.createSelector(this.activity, "", "home_title_btn_pressed.png"));
      LinearLayout.LayoutParams titleExtraParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      this.titleButtons.addView(this.titleExtraButton, titleExtraParams);

      this.titleRightText = new TextView(this.activity);
      this.titleRightText.setVisibility(View.GONE);
      this.titleRightText.setTextColor(Color.WHITE);
      this.titleRightText.setGravity(Gravity.CENTER_VERTICAL);
      this.titleRightText.setBackgroundDrawable(this.resourceHelper.createSelector(this.activity, "", "home_title_btn_pressed.png"));
      this.titleRightText.setPadding(DensityUtils.dipToPx(this.activity, 10), DensityUtils.dipToPx(this.activity, 5), DensityUtils.dipToPx(this.activity, 10), DensityUtils.dipToPx(this.activity, 5));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      this.titleButtons.addView(this.titleRightText, layoutParams);
    }

    // In the vertical root, this frame fills the height left below the title bar.
    FrameLayout contentLayout = new FrameLayout(this.activity);
    this.rootLayout.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


    // createContentView is called after the title-bar fields are assigned, so the subclass can use
    // them while building its view.
    View contentView = createContentView();
    if (contentView != null) {
      // A view without layout params is stretched to fill the frame; a view with its own params
      // keeps them.
      if (contentView.getLayoutParams() == null)
        contentLayout.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      else {
        contentLayout.addView(contentView);
      }

    }

    // The overlay is added to the frame after the content, so it draws above it.
    if (this.loadingEnabled) {
      this.loadingView = new LinearLayout(this.activity);
      // An alpha of 100 out of 255 gives a partly transparent black.
      this.loadingView.setBackgroundColor(Color.argb(100, 0, 0, 0));
      // Being clickable makes the overlay consume taps so they do not reach the content
      // underneath.
      this.loadingView.setClickable(true);

      this.loadingView.setGravity(Gravity.CENTER);
      // The overlay starts hidden.
      this.loadingView.setVisibility(View.GONE);
      ProgressBar progressBar = new ProgressBar(this.activity);
      this.loadingView.addView(progressBar);
      contentLayout.addView(this.loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    return this.rootLayout;
  }

  protected void setPageName(String name)
  {
    this.pageName = name;
  }
}
