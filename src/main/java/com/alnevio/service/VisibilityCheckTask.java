package com.alnevio.service;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.AppUtils;

import java.util.TimerTask;

/**
 * @Title: VisibilityCheckTask.java
 * @Description: Set悬浮窗的显隐。
 */
class VisibilityCheckTask extends TimerTask {
    final FloatService floatService;

    VisibilityCheckTask(FloatService floatService) {
        this.floatService = floatService;
    }

    /**
     * floatShown tells whether the float views are considered shown. Changes are posted only when
     * that state flips.
     */
    @Override
    public void run() {
        // 允许显示悬浮球时,才做判断，否则直接消失悬浮球
        if (SocialCore.getInstance().isShowFloat()) {
            // 是否为前台进程
            if (!AppUtils.isAppInForeground(this.floatService.service)) {
                // 判断上次是否已经后台，是，直接返回
                if (!this.floatService.floatShown) {
                    // Already hidden on an earlier run, so nothing is posted again.
                    return;
                }
                this.floatService.floatShown = false;
                // TimerTask runs on the timer thread, so all view changes go through handler.
                this.floatService.handler.post(new HideAndSaveRunnable(this));
                return;
            }

            // 进入前台
            if ((this.floatService.floatShown)
                    && (this.floatService.touchLayout != null)
                    && (this.floatService.touchLayout.isShown()))
                return;
            // This is also reached when the flag was set but touchLayout is no longer shown, so
            // the views are shown again.
            this.floatService.floatShown = true;

            this.floatService.handler.post(new ShowViewsRunnable(this));
        } else {
            // With the float off the views are hidden without saving voiceChatView's state.
            this.floatService.floatShown = false;
            this.floatService.handler.post(new HideViewsRunnable(this));
        }
    }
}
