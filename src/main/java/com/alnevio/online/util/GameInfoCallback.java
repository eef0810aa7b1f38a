/*
 * Callbacks that GameInfoTask invokes through the caller's Handler: onStart before a network
 * fetch, then onSuccess or onFailure.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.GameInfo;

public interface GameInfoCallback {
    void onFailure();

    void onStart();

    void onSuccess(GameInfo gameInfo);
}
