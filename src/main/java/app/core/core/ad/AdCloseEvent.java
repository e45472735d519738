package app.core.core.ad;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {
    // 仅作为事件信号，不需要携带数据
}
