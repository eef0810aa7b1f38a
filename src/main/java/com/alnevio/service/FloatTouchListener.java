/*
 * Handles touches on the float ball window, telling a quick tap, a drag and a long press apart.
 * ACTION_DOWN records the touch point and arms LongPressRunnable on floatService.handler. Lifting
 * the finger or moving it more than 5 px sets released, which stops the long press from firing.
 * When it does fire, the runnable sets longPressFired and injects a move event, and the next
 * ACTION_MOVE turns that into gestureListener.onDown. ACTION_UP may report a click and forwards
 * onSingleTapUp, while ACTION_CANCEL resets the recording.
 */
package com.alnevio.service;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;

/**
 * 关于悬浮球的触摸事件监听
 */
class FloatTouchListener implements OnTouchListener {

    final FloatService floatService;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the raw position keeps the
     * same offset under the finger while dragging.
     */
    float[] downPosition;
    /**
     * Screen position at ACTION_DOWN, used only for the 5 px drag threshold.
     */
    private float[] downRawPosition = new float[]{0.0F, 0.0F};
    private long downTime;
    LayoutParams layoutParams;
    private boolean isClick = true;// 是否是点击事件
    private OnClickListener clickListener;// 点击事件
    private SimpleOnGestureListener gestureListener;
    /**
     * Set by release, drag, cancel and by LongPressRunnable itself, so one press fires the long
     * press at most once.
     */
    boolean released;
    /**
     * Raised by LongPressRunnable and consumed by the next ACTION_MOVE, which then calls onDown
     * instead of moving the window.
     */
    boolean longPressFired;
    private Runnable longPressRunnable;

    public FloatTouchListener(FloatService floatService) {
        this.downPosition = new float[]{0.0F, 0.0F};
        this.isClick = true;
        this.released = false;
        this.longPressFired = false;
        this.longPressRunnable = new LongPressRunnable(this);
        this.floatService = floatService;
    }

    /**
     * @param clickListener  OnClickListener
     * @param gestureListener SimpleOnGestureListener
     */
    public FloatTouchListener(FloatService floatService, OnClickListener clickListener,
                              SimpleOnGestureListener gestureListener) {
        this.downPosition = new float[]{0.0F, 0.0F};
        this.isClick = true;
        this.released = false;
        this.longPressFired = false;
        this.longPressRunnable = new LongPressRunnable(this);
        this.floatService = floatService;
        this.clickListener = clickListener;
        this.gestureListener = gestureListener;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The long press is armed for 500 ms; a pending one from an earlier press is
                // removed first. Setting released cancels it within the press.
                this.floatService.handler.removeCallbacks(this.longPressRunnable);
                this.floatService.handler.postDelayed(this.longPressRunnable,
                        500L);
                this.released = false;
                this.layoutParams = (LayoutParams) view
                        .getLayoutParams();
                this.layoutParams.gravity = (Gravity.LEFT | Gravity.TOP); // 统一gravity方向
                this.downPosition[0] = event.getX();
                this.downPosition[1] = event.getY();
                this.downRawPosition[0] = event.getRawX();
                this.downRawPosition[1] = event.getRawY();
                this.downTime = System.currentTimeMillis();
                view.setFocusable(true);
                this.isClick = true;
                view.setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
                this.released = true;
                view.setPressed(false);
                long duration = System.currentTimeMillis() - this.downTime;
                // A click needs no drag past 5 px and at most 400 ms from down to up: a 300 ms tap
                // calls onClick, a 450 ms hold does not.
                if ((this.isClick) && (duration <= 400L)
                        && (this.clickListener != null)) {
                    this.clickListener.onClick(view);
                }
                // Release stops a recording only while dialogView is visible.
                if ((this.floatService.dialogView.getVisibility() == View.VISIBLE)
                        && (this.gestureListener != null)) {
                    this.gestureListener.onSingleTapUp(event);
                }
                view.setFocusable(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.longPressFired) {
                    this.longPressFired = false;
                    if (this.gestureListener != null) {
                        this.gestureListener.onDown(event);
                    }
                    // Returning true consumes the injected event, so it never moves the window.
                    return true;
                } else {
                    // Example: a press at view point (20, 30) with the finger now at screen (110,
                    // 200) gives changedX 90 and changedY 170 for updateWindowPosition.
                    int changedX = (int) (event.getRawX() - this.downPosition[0]);
                    int changedY = (int) (event.getRawY() - this.downPosition[1]);
                    // A finger more than 5 px in either axis from where it went down turns the
                    // touch into a drag. This cancels both the click and the pending long press.
                    if ((Math.abs(event.getRawX() - this.downRawPosition[0]) > 5.0F)
                            || (Math.abs(event.getRawY() - this.downRawPosition[1]) > 5.0F)) {
                        this.released = true;
                        this.isClick = false;
                    }
                    if (this.layoutParams != null) {
                        this.floatService.updateWindowPosition(changedX, changedY,
                                this.layoutParams, view);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                this.released = true;
                view.setPressed(false);
                view.setFocusable(false);
                // No ACTION_UP follows a cancel, so the recording is reset here instead.
                this.floatService.resetRecording();
        }

        return false;
    }
}
