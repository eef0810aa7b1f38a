/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers load-more. onTouchEvent turns finger moves into damped deltas for pullHeader or
 * pullFooter; on release it may call the PullRefreshListener, then resetHeader or resetFooter
 * animate with the shared Scroller, which computeScroll applies to the view that scrollTarget
 * picks. Layout listeners measure header and footer heights once, and the refreshing and
 * loadingMore flags stay set until stopRefresh or completeLoadMore ends them. The list receives
 * its own scroll callbacks and forwards them to the listener set through setOnScrollListener.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.ImageLoader;

import java.lang.reflect.Method;

public class RefreshListView  /*扩展自ListView, 支持下拉刷新*/
  extends ListView
  implements AbsListView.OnScrollListener
{
	
	private View dividerView;
	private TextView headerText;
	private Scroller scroller;
	/**
	 * Full footer height, written by FooterLayoutListener; releasing a footer pulled past it
	 * starts load-more.
	 */
	int footerHeight;
	RelativeLayout headerContainer;
	HeaderView headerView;
	


	public void setKeepLastVisible(boolean keepLastVisible)
	{
		this.keepLastVisible = keepLastVisible;
	}

	/**
	 * When the height changes, for example when a soft keyboard resizes the window, the last
	 * visible row is selected again so the end of the list stays in view; -1 means no row is
	 * visible.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (keepLastVisible) {
			int index = this.getLastVisiblePosition();
			if (index != -1) {
				setSelection(index);// 自动滚动到底部
			}
		}
	}
	
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			// Ignore this exception
		}
	}
	

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Full header height, written by HeaderLayoutListener and 0 until the first layout; it is both
	 * the release threshold for a refresh and the height kept open while refreshing.
	 */
	int headerHeight;


	/**
	 * -1 means there is no baseline; onTouchEvent then takes it from the current event, so the
	 * first move yields a zero delta.
	 */
	private float lastTouchY = -1.0F;
	FooterView footerView;
	private boolean headerEnabled = true;
	/**
	 * When true, onScroll starts load-more as soon as the last row comes into view, with no pull
	 * needed.
	 */
	private boolean loadEnabled = false;
	boolean refreshing = false;
	private boolean footerEnabled = false;
	boolean loadingMore;
	/**
	 * Taken from the last onScroll and includes the header and footer rows, so totalItemCount - 1
	 * is the footer's position.
	 */
	private int totalItemCount;
	/**
	 * ListView itself only ever has this list registered; this listener gets callbacks only
	 * through forwarding.
	 */
	private android.widget.AbsListView.OnScrollListener externalScrollListener;
	// 0 while the scroller animates the header, 1 while it animates the footer
	private int scrollTarget;
	private boolean keepLastVisible = true;
	
	private Context context;

	/**
	 * INVISIBLE keeps the header's space. With the header off, a pull still changes its height,
	 * but its state is not updated and a release never starts a refresh.
	 */
	public void setHeaderEnabled(boolean enabled) {
		if (headerEnabled != enabled) {
			headerEnabled = enabled;
			if (!headerEnabled) {
				// disabled header
				headerContainer.setVisibility(View.INVISIBLE);
			} else {
				headerContainer.setVisibility(View.VISIBLE);
			}

			setHeaderDividersEnabled(headerEnabled);
		}
	}

	public void setFooterEnabled(boolean enabled) {
		if (footerEnabled != enabled) {
			footerEnabled = enabled;
			if (!footerEnabled) {
				footerView.hide();
				footerView.setOnClickListener(null);
			} else {
				// Enabling clears any load-more left running, resets the footer to state 0, and
				// makes a footer click start load-more.
				loadingMore = false;
				footerView.show();
				footerView.setState(0);

				footerView.setOnClickListener(new FooterClickListener(this));
			}

			setFooterDividersEnabled(footerEnabled);
		}
	}

	/**
	 * loadEnabled only matters while the footer is enabled, because onScroll tests both flags.
	 */
	public void setFooterEnabledPair(boolean enabled, boolean loadEnabled) {
		setFooterEnabled(enabled);
		this.loadEnabled = loadEnabled;
	}

	/**
	 * Shows header state 3 for 500 ms; HeaderResetRunnable then clears refreshing and collapses
	 * the header. Does nothing when no refresh is running.
	 */
	public void stopRefresh() {
		if (refreshing) {
			headerView.setState(3);
			postDelayed(new HeaderResetRunnable(this), 500);
		}
	}

	/**
	 * With withAnim false the flag clears and the header collapses at once; with true it behaves
	 * like stopRefresh.
	 */
	public void stopRefreshWithAnimation(boolean withAnim) {
		if (refreshing) {
			if (!withAnim) {
				refreshing = false;
				resetHeader();
			} else {
				headerView.setState(3);
				// delay stop
				postDelayed(new HeaderResetRunnable(this), 500);
			}

		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		if (listener != null) {
			listener = new ItemClickWrapper(this, listener);
			super.setOnItemClickListener(listener);
		} else {
			super.setOnItemClickListener(listener);
		}
	}

	/**
	 * Starts a refresh from code. Unlike a release, it tests neither headerEnabled nor refreshing.
	 * If headerHeight is still 0, HeaderLayoutListener opens the header after layout, because
	 * refreshing is already true.
	 */
	public void startRefresh() {
		refreshing = true;
		headerView.setState(2);
		if (refreshHost != null) {
			refreshHost.onRefresh();
		}

		headerView.setVisibleHeight(headerHeight);
	}

	/**
	 * Resets only the flag and the footer state; the footer's height is left as it is.
	 */
	public void completeLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	/**
	 * Only listeners that implement OverScrollListener hear about header pulls and animation
	 * frames.
	 */
	private void notifyScrollListener() {
		if ((externalScrollListener instanceof OverScrollListener)) {
			((OverScrollListener) externalScrollListener).onOverScroll(this);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private boolean hideKeyboardOnScroll = false;

  
	public RefreshListView(Context context)
	  {
	    super(context);
	    this.context = context;
	    init();
	  }

	private void init()
	  {
	    // setOverScrollMode(OVER_SCROLL_NEVER) through reflection
	    try
	    {
	      // getMethod also finds inherited public methods, so this reaches View.setOverScrollMode;
	      // if the call fails, the exception is printed and setup continues.
	      Method method = getClass().getMethod("setOverScrollMode", Integer.TYPE);
	      method.setAccessible(true);
	      method.invoke(this, View.OVER_SCROLL_NEVER);
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    setBackgroundColor(Color.TRANSPARENT);
	    setScrollingCacheEnabled(false);
	    setFadingEdgeLength(0);
	    setCacheColorHint(Color.argb(255, 255, 255, 255));
	    setAlwaysDrawnWithCacheEnabled(false);
	    setSelector(BitmapUtils.createColorSelector(17170445, Color.argb(255, 240, 240, 240)));
	    setDivider(ImageLoader.getInstance().getDrawable(context, "list_divider.9.png"));
	    setFooterDividersEnabled(this.footerEnabled);
	    setHeaderDividersEnabled(this.headerEnabled);
	    this.scroller = new Scroller(context, new DecelerateInterpolator());
	    // Goes through super because this class's setOnScrollListener only stores an outside
	    // listener for forwarding.
	    super.setOnScrollListener(this);
	    this.headerView = new HeaderView(context);
	    this.headerContainer = this.headerView.contentLayout;
	    this.headerText = this.headerView.hintText;
	    this.dividerView = this.headerView.dividerView;
	    // Adding header and footer in the constructor, before any adapter is set, makes the header
	    // position 0 and the footer the last position.
	    addHeaderView(this.headerView);
	    this.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	    this.footerView = new FooterView(context);
	    addFooterView(this.footerView);
	    this.footerView.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this));
	  }

  /**
   * delta is the damped movement, positive when dragging down. While refreshing, the header may
   * not shrink below headerHeight: with headerHeight 100, a visible height of 100 and delta -20,
   * the new height of 80 is rejected. If the adapter holds only header and footer rows, the header
   * is pinned open instead.
   */
  private void pullHeader(float delta)
  {
    int height = (int) (delta + this.headerView.getVisibleHeight());
    if ((this.refreshing) && (height < this.headerHeight))
    {
      // keep the header fully shown while refreshing an empty list
      if ((getAdapter() == null) || (getAdapter().getCount() == getHeaderViewsCount() + getFooterViewsCount()))
        this.headerView.setVisibleHeight(this.headerHeight);
      return;
    }
    this.headerView.setVisibleHeight(height);
    // State 1 once the pull passes headerHeight, 0 otherwise; setSelection(0) keeps the top of the
    // list in place while the header grows.
    if ((this.headerEnabled) && (!this.refreshing))
    {
      if (height > this.headerHeight)
        this.headerView.setState(1);
      else
        this.headerView.setState(0);
      setSelection(0);
    }
  }

  /**
   * Acts only when there are data rows and the footer's bottom sits exactly on the list's bottom
   * edge; delta is positive for an upward drag.
   */
  private void pullFooter(float delta)
  {
    if ((getAdapter() != null) && (getAdapter().getCount() != getHeaderViewsCount() + getFooterViewsCount()))
    {
      if (getHeight() - this.footerView.getBottom() != 0)
        return;
      int height = this.footerView.getVisibleHeight() + (int) delta;
      this.footerView.setVisibleHeight(height);
      if ((this.footerEnabled) && (!this.loadingMore))
      {
        if (height > this.footerHeight)
          this.footerView.setState(1);
        else
          this.footerView.setState(0);
        setSelection(this.totalItemCount - 1);
      }
    }
  }
  
  /**
   * Animates the footer from its current height to 0 over 400 ms; scrollTarget 1 sends the frames
   * to the footer.
   */
  private void resetFooter()
  {
    int height = this.footerView.getVisibleHeight();
    if (height > 0)
    {
      this.scrollTarget = 1;
      this.scroller.startScroll(0, height, 0, -height, 400);
      invalidate();
    }
  }
  
  @Override
  public void computeScroll()
  {
    // Each frame, the Scroller's current Y becomes the visible height; postInvalidate asks for the
    // next frame until computeScrollOffset returns false.
    if (this.scroller.computeScrollOffset())
    {
      if (this.scrollTarget == 0)
        this.headerView.setVisibleHeight(this.scroller.getCurrY());
      else
        this.footerView.setVisibleHeight(this.scroller.getCurrY());
      postInvalidate();
      notifyScrollListener();
    }
    super.computeScroll();
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.totalItemCount = totalItemCount;
    // Fires when the last row is visible: firstVisibleItem 10 plus visibleItemCount 5 equals
    // totalItemCount 15. resetFooter then collapses any footer that was pulled open.
    if ((footerEnabled) && (!loadingMore) && (loadEnabled) && (firstVisibleItem >= 0) && (totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount))
    {
      startLoadMore();
      resetFooter();
    }
    if (this.externalScrollListener != null)
      this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // The context is cast to Activity, so enabling hideKeyboardOnScroll requires an Activity
    // context.
    if ((this.hideKeyboardOnScroll) && (scrollState == SCROLL_STATE_TOUCH_SCROLL))
      AppUtils.hideSoftInput((Activity)this.context);
    if (this.externalScrollListener != null)
      this.externalScrollListener.onScrollStateChanged(view, scrollState);
  }
  
  @Override
public void setOnScrollListener(android.widget.AbsListView.OnScrollListener listener)
  {
    this.externalScrollListener = listener;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.lastTouchY == -1.0F)
      this.lastTouchY = event.getRawY();
    switch (event.getAction())
    {
    // Every other action, including up and cancel, goes to default.
    case MotionEvent.ACTION_DOWN:
      this.lastTouchY = event.getRawY();
      break;
    case MotionEvent.ACTION_MOVE:
    {
      float deltaY = event.getRawY() - this.lastTouchY;
      this.lastTouchY = event.getRawY();
      // the pull distance is damped by 2.2
      if ((getFirstVisiblePosition() == 0) && ((this.headerView.getVisibleHeight() > 0) || (deltaY > 0.0F)))
      {
        // A 22 px finger move changes the header by 10 px; the break keeps a single move from also
        // driving the footer.
        pullHeader(deltaY / 2.2F);
        notifyScrollListener();
        break;
      }
      // Footer branch: the last position is visible and the footer is already open or the finger
      // is moving up; negating the delta makes an upward drag grow the footer.
      if ((getLastVisiblePosition() == this.totalItemCount - 1) && ((this.footerView.getVisibleHeight() > 0) || (deltaY < 0.0F)))
      {
        pullFooter(-deltaY / 2.2F);
      }
      break;
    }
    default:
      this.lastTouchY = -1.0F;
      // On release, a header pulled past headerHeight starts a refresh, and resetHeader then
      // settles it at headerHeight or at 0.
      if (getFirstVisiblePosition() == 0)
      {
        if ((this.headerEnabled) && (this.headerView.getVisibleHeight() > this.headerHeight))
        {
          this.refreshing = true;
          this.headerView.setState(2);
          if (this.refreshHost != null)
            this.refreshHost.onRefresh();
        }
        resetHeader();
      }
      if (getLastVisiblePosition() == this.totalItemCount - 1)
      {
        // A footer pulled past footerHeight starts load-more; either way it then collapses to 0.
        if ((this.footerEnabled) && (this.footerView.getVisibleHeight() > this.footerHeight))
          startLoadMore();
        resetFooter();
      }
      break;
    }

    // Exceptions from ListView's own handling are dropped, and the event is reported as consumed.
    try
    {
      return super.onTouchEvent(event);
    }
    catch (Exception e)
    {
    }
    return true;
  }
  
  /**
   * Height 0 needs no animation. While refreshing, a header at or below headerHeight is left alone
   * and a taller one animates down to it: a visible height of 160 with headerHeight 100 scrolls by
   * -60 over 400 ms. Otherwise the header animates to 0.
   */
  final void resetHeader()
  {
    int height = this.headerView.getVisibleHeight();
    if (height == 0)
    {
      this.headerView.setVisibleHeight(0);
      return;
    }
    if ((this.refreshing) && (height <= this.headerHeight))
      return;
    int target = 0;
    if ((this.refreshing) && (height > this.headerHeight))
      target = this.headerHeight;
    this.scrollTarget = 0;
    this.scroller.startScroll(0, height, 0, target - height, 400);
    invalidate();
  }
  
  /**
   * Does not test loadingMore itself; package-visible so FooterClickListener can call it.
   */
  final void startLoadMore()
  {
    this.loadingMore = true;
    this.footerView.setState(2);
    if (this.refreshHost != null)
    	this.refreshHost.onLoadMore();
  }
  
  /**
   * With no host set, flags and states still change, but onRefresh and onLoadMore go nowhere.
   */
  public void setRefreshHost(PullRefreshListener listener)
  {
    this.refreshHost = listener;
  }

public void setHideKeyboardOnScroll(boolean hideKeyboardOnScroll) {
	this.hideKeyboardOnScroll = hideKeyboardOnScroll;
}

private PullRefreshListener refreshHost;

}
