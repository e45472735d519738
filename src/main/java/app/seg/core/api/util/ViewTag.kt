package app.seg.core.api.util

import android.view.View

/**
 * 记录上次点击时间 (基于 View Tag)
 *
 * 使用 setTag(Int, Any) 方式存储，不依赖 res/values/ids.xml
 */
fun <T : View> T.getLastClickTime(): Long {
    // This must use the same key as setLastClickTime. A missing or non-Long tag reads as 0.
    return getTag(1766613352) as? Long ?: 0L
}

fun <T : View> T.setLastClickTime(time: Long) {
    setTag(1766613352, time)
}
