package app.seg.core.api

import android.view.View
import android.widget.Checkable

/**
 * View 单击事件防抖扩展工具
 * 基于 View Tag 记录上次点击时间进行防抖拦截
 */

/**
 * 为 View 设置单击防抖
 * 
 * 使用 View Tag 统一拦截防抖，适用于所有 View 类型
 * 
 * @param onClickListener 点击事件回调函数
 * @param interval 防抖间隔时间（毫秒），默认 200ms
 */
fun <T : View> T.singleClick(onClickListener: View.OnClickListener, interval: Long = 200) {
    this.setOnClickListener {
        // Uses wall-clock time. With interval 200, a click 150 ms after the last one is dropped,
        // and so is one at exactly 200 ms, because the check is strictly greater.
        val now = System.currentTimeMillis()
        // This is 0 when no time has been stored yet, so the first click passes.
        val lastClickTime = getLastClickTime()
        // 判断距离上次点击是否超过设定间隔
        // Checkable 控件即使在防抖期内也要处理
        if (now - lastClickTime > interval || this is Checkable) {
            // The time is stored before the callback runs, so the next click is measured from this
            // one.
            setLastClickTime(now)
            onClickListener.onClick(this)
        }
    }
}

// 上次点击时间存储在 View Tag 中
fun <T : View> T.setLastClickTime(time: Long) {
    setTag(1766613352, time)
}

fun <T : View> T.getLastClickTime(): Long {
    return getTag(1766613352) as? Long ?: 0L
}
