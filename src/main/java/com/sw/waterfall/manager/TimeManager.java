/*
 * Gives a clock that, once syncTime supplies a reference timestamp, moves forward with
 * SystemClock.elapsedRealtime, so later changes to the device wall clock do not shift it. Before
 * syncing it returns System.currentTimeMillis.
 */
package com.sw.waterfall.manager;

import android.os.SystemClock;

public class TimeManager {
    private static volatile TimeManager _instance;

    public long baseTime;
    public long baseElapsed;
    public boolean synced;

    public static TimeManager getInstance() {
        if (_instance == null) {
            synchronized (TimeManager.class) {
                if (_instance == null) {
                    _instance = new TimeManager();
                }
            }
        }
        return _instance;
    }

    public synchronized long currentTime() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        long elapsed = SystemClock.elapsedRealtime();
        // Example: synced with 1,000,000 at elapsed 5,000, a call at elapsed 8,000 returns
        // 1,003,000.
        return baseTime + (elapsed - baseElapsed);
    }

    public synchronized long syncTime(long timestamp) {
        baseTime = timestamp;
        baseElapsed = SystemClock.elapsedRealtime();
        synced = true;
        return timestamp;
    }
}
