package app.identity.core.util.common;

import android.os.SystemClock;

public class RateLimiter {

    public static long lastCallTime = -1L;

    /**
     * Returns true when called again within 3 seconds of the last accepted call.
     */
    public static synchronized boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastCallTime;
        // Throttled calls do not move the window. Example: accepted at 10000, then 12000 is
        // throttled and 13000 is accepted.
        if (delta >= 3000) {
            lastCallTime = now;
            return false;
        }
        return true;
    }
}
