/*
 * Abstract vertical layout that lets content be pulled past its top or bottom edge.
 * onInterceptTouchEvent starts a drag on a mostly vertical move beyond the touch slop at an edge
 * the subclass allows, then onTouchEvent feeds moves to updateScroll. Passing threshold toggles
 * state and the matching LoadingView; on release the layout settles open and calls
 * ReleaseListener, or animates back to 0. Both touch methods share dragging, direction, downY,
 * lastY and state.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class OverscrollLayout extends LinearLayout {

    View contentView;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private int threshold;
    private boolean dragging;
    /**
     * Set when a drag starts and read by updateScroll, the indicator switch and settle.
     */
    private int direction;
    private boolean busy;
    /**
     * Which edges may be pulled: 1 top only, 2 bottom only, 4 both; any other value makes canDrag
     * refuse every drag.
     */
    private int mode;
    private LoadingView topIndicator;
    private LoadingView bottomIndicator;
    private ReleaseListener releaseListener;
    private Handler handler;
    private ScrollAnimator scrollAnimator;
    /**
     * 0 within threshold, 1 pulled past it, 2 set by settle; isAnimating treats 2 and 3 as
     * animating.
     */
    private int state;
    private boolean enabled;

    public OverscrollLayout(Context context) {
        super(context);
        handler = new Handler();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final View getContentView() {
        return contentView;
    }

    public final boolean isAnimating() {
        return state == 2 || state == 3;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // While animating with busy set, touches are swallowed so a new drag cannot start
        // mid-animation.
        if (isAnimating() && busy) {
            return true;
        }
        // Down events carrying edge flags are declined, leaving the gesture to other views.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canDrag()) {
                    downY = event.getY();
                    lastY = downY;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    lastY = event.getY();
                    updateScroll();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                } else {
                    return false;
                }

                // Released past the threshold with a listener present, the content is held open at
                // the threshold and the listener notified; otherwise it springs back to 0.
                if (state == 1 && null != releaseListener) {
                    settle(true);
                    releaseListener.onRelease();
                } else {
                    animateScrollTo(0);
                }
                return true;
        }
        return false;
    }

    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        if (isAnimating() && busy) {
            return true;
        }
        int action = event.getAction();

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }
        // Once dragging, every later event of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (canDrag()) {
                    downY = event.getY();
                    lastY = downY;
                    downX = event.getX();
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!canDrag()) {
                    break;
                }
                float deltaY = event.getY() - lastY;
                float absDeltaY = Math.abs(deltaY);
                float absDeltaX = Math.abs(event.getX() - downX);
                // Small or mostly sideways moves stay with the children; with a slop of 16, a move
                // of 20px down and 25px across is ignored.
                if (absDeltaY <= (float) touchSlop || absDeltaY <= absDeltaX) {
                    break;
                }
                // A positive deltaY means the finger moved down, pulling at the top edge. direction
                // records which edge is pulled: 1 top, 2 bottom.
                if ((mode == 1 || mode == 4) && deltaY >= 0.0001F && canPullDown()) {
                    lastY = event.getY();
                    dragging = true;
                    direction = 1;
                    break;
                }
                if ((mode == 2 || mode == 4) && deltaY <= 0.0001F && canPullUp()) {
                    lastY = event.getY();
                    dragging = true;
                    direction = 2;
                }
                break;
        }
        return dragging;
    }

    protected abstract boolean canPullDown();

    protected abstract boolean canPullUp();

    protected void settle(boolean keepOpen) {
        state = 2;
        if (null != topIndicator) {
            topIndicator.onHide();
        }
        if (null != bottomIndicator) {
            bottomIndicator.onHide();
        }
        if (!keepOpen)
            return;
        // The pulled edge stays in view: a top pull rests at -threshold, a bottom pull at
        // +threshold.
        int target;
        if (direction == 1) {
            target = -threshold;
        } else {
            target = threshold;
        }
        animateScrollTo(target);
    }

    protected final void scrollContentTo(int y) {
        scrollTo(0, y);
    }

    protected final void animateScrollTo(int target) {
        if (null != scrollAnimator) {
            scrollAnimator.stop();
        }
        // Any running animation is stopped first so two never run together, and none is posted
        // when the scroll is already at target.
        if (getScrollY() != target) {
            scrollAnimator = new ScrollAnimator(this, handler, getScrollY(), target);
            handler.post(scrollAnimator);
        }
    }

    private boolean updateScroll() {
        int oldScroll = getScrollY();
        int scroll;
        switch (direction) {
            case 2:
                // Finger travel is divided by 3 and clamped to one side: for a bottom pull with
                // downY 300 and lastY 240 the scroll is 20; for a top pull with downY 100 and
                // lastY 160 it is -20, which moves the content down.
                scroll = Math.round(Math.max(downY - lastY, 0.0F) / 3F);
                break;
            default:
                scroll = Math.round(Math.min(downY - lastY, 0.0F) / 3F);
                break;
        }
        scrollContentTo(scroll);
        if (scroll != 0) {
            // The indicator reacts only when the pull crosses threshold: going over it, state 1
            // shows the indicator; coming back under, state 0 restarts its animation.
            if (state == 0 && threshold < Math.abs(scroll)) {
                state = 1;
                switch (direction) {
                    case 1:
                        topIndicator.onShow();
                        break;

                    case 2:
                        bottomIndicator.onShow();
                        break;
                }
                return true;
            }
            if (state == 1 && threshold >= Math.abs(scroll)) {
                state = 0;
                switch (direction) {
                    case 1:
                        topIndicator.restartAnimation();
                        break;

                    case 2:
                        bottomIndicator.restartAnimation();
                        break;
                }
                return true;
            }
        }
        return oldScroll != scroll;
    }

    private boolean canDrag() {
        switch (mode) {
            case 1:
                return canPullDown();
            case 2:
                return canPullUp();
            case 4:
                return canPullUp() || canPullDown();
        }
        return false;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // Long-click is forwarded to the content view rather than set on this layout.
        getContentView().setLongClickable(longClickable);
    }
}
