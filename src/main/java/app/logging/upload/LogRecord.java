/*
 * Holds one log entry as seven public string fields, all set by the constructor. toString renders
 * the entry as a single comma-separated line. The line starts with the time toString is called,
 * formatted yyyyMMddHHmmssSSS, not the time the record was built. After it come appKey, deviceId,
 * sessionId and tag in full, then content, extra and remark.
 */
package app.logging.upload;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util.InputValidator;

public class LogRecord {

    // 产品ID：
    public String appKey;
    // 安装ID：
    public String deviceId;
    // 会话ID：
    public String sessionId;
    // 事件类型：
    public String tag;
    // 事件数据：
    public String content;
    // 扩展数据：
    public String extra;
    //备注字段
    public String remark;

    /**
     * Stores each argument as given, with no checks. A null field later prints as the text "null"
     * in toString because it is joined by string concatenation. A content, extra or remark of 25
     * characters prints only its first 20.
     */
    public LogRecord(String appKey, String deviceId, String sessionId, String tag, String content, String extra, String remark) {
        super();
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.tag = tag;
        this.content = content;
        this.extra = extra;
        this.remark = remark;
    }

    /**
     * 方法toString()
     * <p>
     * 返回参数（日志明细），较长字段截取前20个字符
     * </p>
     */
    @Override
    public String toString() {
        // 格式化日志日期时间
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        //获取当前格式化日期时间
        String date = format.format(Calendar.getInstance().getTime());
        //格式化日志参数
        StringBuffer buffer = new StringBuffer(date)
                .append("," + appKey)
                .append("," + deviceId)
                .append("," + sessionId)
                .append("," + tag)
                .append("," + (((!InputValidator.isEmpty(content) && content.length() >= 20) ? content.substring(0, 20) : content)))
                .append("," + (((!InputValidator.isEmpty(extra) && extra.length() >= 20) ? extra.substring(0, 20) : extra)))
                .append("," + (((!InputValidator.isEmpty(remark) && remark.length() >= 20) ? remark.substring(0, 20) : remark)));
        //返回参数明细
        return buffer.toString();
    }


}
