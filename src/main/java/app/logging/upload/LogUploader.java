/*
 * Finds the newest log file in a directory that is not today's file, sends its path to a
 * ReportService as a small JSON string, and deletes older files. start runs this pass on a new
 * thread through CollectTask, and the static upload runs the same pass on the caller's thread.
 * uploadOldLogs is synchronized on the instance, so overlapping passes on one uploader run one at
 * a time.
 */
package app.logging.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportService;
import app.util.FileUtil;

public class LogUploader {

    public File logDir = null;
    public ReportService callback = null;

    public LogUploader(String logDir, ReportService callback) {
        this.logDir = new File(logDir);
        this.callback = callback;
    }

    /**
     * Static entry point used by CollectTask; a JSONException from the pass propagates to the
     * caller.
     */
    public static void upload(LogUploader uploader) throws JSONException {
        uploader.uploadOldLogs();
    }

    /**
     * Builds the text {"type":"id","error":<path>}; returns an empty string if JSONObject rejects
     * a put.
     */
    public static String buildErrorJson(String filePath) {
        JSONObject job = new JSONObject();
        try {
            job.put("type", "id");
            job.put("error", filePath);
        } catch (Exception e) {
            return "";
        }
        return job.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String todayLogName() {
        // Names made here sort in date order as plain strings, and the sort in uploadOldLogs
        // relies on that when picking the newest file.
        Date date = Calendar.getInstance().getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date) + ".log";
    }


    /**
     * Returns at once; the pass runs on a new thread, and CollectTask logs any exception it
     * throws.
     */
    public void start(Context context) {
        CollectTask task = new CollectTask(this);
        new Thread(task).start();
    }

    /**
     * 此处封装日志的补偿上传机制，
     * <pre>补偿上传机制取日志文件夹下除今天以外最近的一份日志交给回调类进行上传处理，
     * <br>并删除更早的日志；上传成功时该日志也一并删除。
     *
     */

    public final synchronized void uploadOldLogs() throws JSONException {
        if (this.logDir == null) {
            return;
        }
        //设定日志上传状态
        boolean isSuccess = false;
        //判断日志文件夹，文件数为0时不处理
        if (this.logDir.exists() && this.logDir.isDirectory() && this.logDir.list().length != 0) {
            List<String> logFileNames = new ArrayList<String>();
            // 取出日志文件所有文件名
            for (String fileName : this.logDir.list()) {
                logFileNames.add(fileName);
            }
            //对记录文件名进行排序
            Collections.sort(logFileNames);
            //获取最近一天日志
            String appFileName = logFileNames.get(logFileNames.size() - 1);
            //排除当天记录文件
            int currentIndex = logFileNames.size();
            // Example with sorted names a, b, c where c is today's file: currentIndex is 2 and b
            // is sent. On success a and b are deleted; on failure only a is. If c is not today's
            // file, c is sent and currentIndex starts at 3.
            if (appFileName.equals(todayLogName())) {
                // 如果最新的文件是当天的，则一定不要处理它
                currentIndex = logFileNames.size() - 1;
                // Only today's file exists, so nothing is sent or deleted.
                if (logFileNames.size() < 2) {
                    return;
                }
                //选择当天前一天记录
                appFileName = logFileNames.get(logFileNames.size() - 2);
            }

            // 构造参数
            String arguments = buildErrorJson(FileUtil.joinPath(this.logDir.getAbsolutePath(), appFileName));
            // 自动处理上传动作
            isSuccess = callback.logCollect(arguments);
            //如果调用失败
            if (!isSuccess) {
                //保留该日志文件，不删除
                currentIndex = currentIndex - 1;
            }
            //循环处理所有旧文件
            for (int i = 0; i < currentIndex; i++) {
                //获取日志文件名
                String fileName = logFileNames.get(i);
                //根据日志文件位置锁定文件，返回该文件
                File file = new File(this.logDir, fileName);
                //删除日志文件
                file.delete();
            }
        }
    }
}
