/*
 * Rejects a repeat of the last accepted key within the interval. All callers share one static key
 * and time, so only the most recent accepted call counts.
 */
package app.click;

public class ActionThrottle {

    public static int lastKey = -1;
    public static long lastTime;
    public static long defaultInterval = 600;

    public static boolean isThrottled() {
        return checkThrottle(-1, defaultInterval);
    }

    public static boolean checkThrottle(final int key, final long interval) {
        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        if (diff < 0) {
            return false;
        }
        // lastTime > 0 lets the very first call through. A throttled call does not update the
        // state, so the window runs from the last accepted call.
        if (lastKey == key && lastTime > 0 && diff < interval) {
            return true;
        }
        lastTime = now;
        lastKey = key;
        return false;
    }
}
