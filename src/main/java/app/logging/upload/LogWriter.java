/*
 * Appends log lines to one file whose directory, name and line prefix are held in static fields
 * set by configure. Nothing is written until configure supplies a non-empty name and header.
 * logThrowable and logMessage each wrap a single string in a list and pass it to write. All the
 * synchronized methods lock on the class, so lines from different threads do not interleave.
 */
package app.logging.upload;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.util.InputValidator;

/**
 * 日志类
 *
 */
public class LogWriter {
    // 日志头部
    public static String header = "";
    // 日志文件夹
    public static String logDir = "";
    // 日志文件名
    public static String fileName = "";

    public synchronized static void logThrowable(Throwable e) {
        List<String> list = new ArrayList<>();
        list.add(stackTraceOf(e));
        LogWriter.write(list);
    }

    public synchronized static void logMessage(String msg) {
        List<String> list = new ArrayList<>();
        list.add(msg);
        LogWriter.write(list);
    }

    /**
     * Returns the full printed stack trace, including any causes, or an empty string for null.
     */
    public static String stackTraceOf(Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        } else {
            return "";
        }
    }

    /**
     * 静态方法write()
     * <p>
     * 输入参数（日志集合List）
     * </p>
     */
    public synchronized static void write(List<String> list) {
        //参数非空验证
        if (InputValidator.isEmpty(fileName) || InputValidator.isEmpty(header)) {
        } else {
            //创建StringBuffer，用以拼接日志信息
            StringBuffer buffer = new StringBuffer();
            //写入header
            buffer.append(header);
            //循环list，拼接日志信息
            for (String item : list) {
                // Each item is preceded by a comma and a space, so header "H" with items "x" and
                // "y" gives the line "H, x, y".
                buffer.append(", " + item);
            }
            buffer.append("\n");
            try {
                File directory = new File(logDir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File file = new File(logDir, fileName);

                if (!file.exists()) {
                    file.createNewFile();
                }

                // file.length() counts bytes while buffer.length() counts characters, and the
                // limit is 51,200. For a 51,000-byte file and a 300-character line the sum,
                // 51,300, is over the limit, so the file is cut down to just this line.
                long fileSize = file.length();
                FileWriter fw = null;
                if (fileSize + buffer.length() <= 50 * 1024) {
                    // 写入后不超过50k时追加，否则覆盖
                    fw = new FileWriter(file, true);
                } else {
                    fw = new FileWriter(file);
                }

                try {
                    fw.write(buffer.toString());
                    fw.flush();
                } finally {
                    fw.close();
                }
            } catch (Exception ex) {
                //捕获到日志写入异常，不作任何处理。
            }
        }
    }

    /**
     * 静态方法configure()
     * <p>
     * 输入参数（日志文件位置，文件名，头部信息）
     * </p>
     */
    public synchronized static void configure(String dir, String name, String header) {
        LogWriter.logDir = dir;
        LogWriter.fileName = name;
        LogWriter.header = header;
    }

}
