/*
 * Fires the long press 500 ms after FloatTouchListener's ACTION_DOWN, unless released was set
 * first. It marks the press released, raises longPressFired and dispatches a synthetic ACTION_MOVE
 * to touchLayout.
 */
package com.alnevio.service;

import android.view.MotionEvent;

class LongPressRunnable implements Runnable {
    final FloatTouchListener touchListener;

    LongPressRunnable(FloatTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        if (!this.touchListener.released) {
            // Setting released first keeps a second run in the same press from firing again.
            this.touchListener.released = true;
            MotionEvent event = MotionEvent.obtain(0L, 0L,
                    MotionEvent.ACTION_MOVE, 0.0F, 0.0F, 0);
            this.touchListener.longPressFired = true;
            this.touchListener.floatService.touchLayout
                    .dispatchTouchEvent(event);
            // for releasing the resources
            event.recycle();
        }
    }
}
