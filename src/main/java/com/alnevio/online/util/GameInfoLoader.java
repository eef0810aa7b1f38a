/*
 * Schedules GameInfoTask runs on one background thread and holds the product-id to GameInfo cache
 * those tasks share. Because the executor has a single thread, requests run one at a time in
 * submission order.
 */
package com.alnevio.online.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameInfoLoader {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    static Map gameInfoCache = new HashMap();

    /**
     * Recreates the executor if clearCache or shutdownExecutor stopped it, so loading works again
     * after a clear.
     */
    public static synchronized void loadGameInfo(Handler handler, String productId, GameInfoCallback callback) {
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new GameInfoTask(productId, handler, callback));
    }

    public static void clearCache() {
        gameInfoCache.clear();
        // shutdownNow interrupts a running task and drops queued ones, whose callbacks then never
        // fire.
        shutdownExecutor();
    }

    public static synchronized void shutdownExecutor() {
        if (!executor.isShutdown() && !executor.isTerminated()) {
            executor.shutdownNow();
        }
    }
}
