package app.seg.core.api.util;

/**
 * All callers share one static timestamp, so all clicks count against one window.
 */
public class RequestDebouncer {
    // 记录上一次请求的时间戳
    public static long lastClickTime = 0;

    // 防抖间隔（单位：毫秒），这里设置为 200ms
    // 如果用户的点击间隔不超过 200ms，就会被拦截
    private static final long DEBOUNCE_DELAY = 200;

    /**
     * 检查当前请求是否应该被拦截（防抖）
     * @return true: 请求太频繁，应该被拦截 (不执行操作)
     * false: 允许执行请求 (点击间隔足够)
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();

        // 计算当前点击与上次点击的时间间隔
        long timeDiff = currentTime - lastClickTime;

        // 判断时间间隔是否不超过防抖延迟
        boolean isFast = timeDiff <= DEBOUNCE_DELAY;

        // 无论是否拦截，都记录本次点击时间
        lastClickTime = currentTime;
        // Blocked clicks also reset the timestamp, so steady tapping stays blocked.
        return isFast;
    }

}
