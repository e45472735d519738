/*
 * Static helpers for local files: reading, formatting and deleting by size or path, creating
 * folders, copying, building timestamped names and debug logging. Most methods report failure
 * through a return value (0, null, false or a status string) rather than throwing. deleteFolder
 * recurses through itself and deleteFile. getFormattedFileSize chains getFileSizeOfPath,
 * getFileSize and formatFileSize, and getTimestampFileName passes a fixed pattern to
 * generateFileName.
 */
package app.click;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    public static final String LOG_TAG = "x8QNo\u0109x8QNo\u0487\u0109";

    /**
     * 获取文件大小
     *
     * @return 文件不存在或获取失败时返回0
     */
    public static long getFileSize(File file) {
        // Stays 0 when the file is missing, when it is a directory that cannot be opened as a
        // stream, or when the read throws; a null file also ends in the catch and yields 0.
        long fileSize = 0;
        try {
            if (file.exists()) {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    fileSize = inputStream.getChannel().size();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 创建文件夹
     */
    public static String createFolder(String folderPath) {
        // Callers learn of success, failure or an existing folder only through this Chinese status
        // text.
        String result = "创建文件夹成功";

        File targetFile = new File(folderPath);
        if (!targetFile.exists()) {
            if (!targetFile.mkdirs()) {
                result = "创建文件夹失败";
            }
        } else {
            // When a regular file occupies the path, mkdirs returns false because the path exists,
            // so this branch reports failure and leaves the file in place.
            if (targetFile.isFile()) {
                if (!targetFile.mkdirs()) {
                    result = "创建文件夹失败";
                }
            } else {
                result = "文件夹已存在，无需创建";
            }
        }

        return result;
    }

    /*
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero returns early because "#.00" would render it as ".00"; other sizes always get two
        // decimals, e.g. 1536 / 1024 = 1.5 gives "1.50KB".
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath: 文件夹
     * @return 是否成功
     */
    public static boolean deleteFolder(String folderPath) {
        String filePath = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        File file = new File(filePath);

        boolean flag = true;
        // A missing path or a plain file is logged and reported as false, without deleting
        // anything.
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Children go first because File.delete removes only empty directories; the first
                // failure stops the loop, leaving earlier entries deleted and the rest in place.
                for (File item : listFiles) {
                    if (item.isFile()) {
                        flag = deleteFile(item.getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    } else if (item.isDirectory()) {
                        flag = deleteFolder(item.getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }

                if (!flag) {
                    return false;
                }

                return file.delete();
            } else {
                return file.delete();
            }
        } else {
            logMessage("deleteFolder(): ", "删除目录失败, ", filePath, "不存在！");
            return false;
        }
    }

    /**
     * 获取yyyyMMdd_HHmmss格式的时间戳文件名
     *
     * @return 文件名，不含扩展名
     */
    public static String getTimestampFileName() {
        return generateFileName("yyyyMMdd_HHmmss");
    }

    /**
     * 按日期格式生成文件名并添加随机数
     */
    public static String generateFileName(String fileName) {
        // The argument is a SimpleDateFormat pattern; null or empty falls back to "yyyyMMdd", an
        // invalid pattern throws, and Locale.CHINA keeps the digits independent of the device
        // locale.
        fileName = TextUtils.isEmpty(fileName) ? "yyyyMMdd" : fileName;
        SimpleDateFormat format = new SimpleDateFormat(fileName, Locale.CHINA);
        String fullFileName = format.format(Calendar.getInstance().getTime());
        Random random = new Random();
        // nextDouble is in [0, 1), so this gives 0..89999 plus 10000, a five-digit suffix
        // 10000..99999 that separates names made in the same second.
        int randomNum = (int) (random.nextDouble() * 90000) + 10000;
        fullFileName = fullFileName + "_" + randomNum;

        return fullFileName;
    }

    /**
     * @return Bytes
     */
    public static long getFileSizeOfPath(String fullPath) {
        File file = new File(fullPath);
        return getFileSize(file);
    }

    /***
     * 读取文件为字节数组
     */
    public static byte[] readFileBytes(String fullPath) {
        try {
            File file = new File(fullPath);
            // Presized to file.length(); a length above Integer.MAX_VALUE makes the cast negative,
            // the constructor throws, and null is returned as for any read failure.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                int buf_size = 1024;
                byte[] buffer = new byte[buf_size];
                int len = 0;
                while (-1 != (len = in.read(buffer, 0, buf_size))) {
                    bos.write(buffer, 0, len);
                }
                return bos.toByteArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 删除文件
     *
     * @return 是否成功
     */
    public static boolean deleteFile(String filePath) {
        // Null or empty paths and missing files count as success; a directory is removed only if
        // empty.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        boolean flag = true;
        File file = new File(filePath);
        if (file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File forCheckFile = new File(oldPath);
            if (!forCheckFile.exists()
                    || !forCheckFile.isFile()
                    || !forCheckFile.canRead()) {
                return false;
            }

            int byteread; // 读取的字节数
            // FileOutputStream truncates an existing target; if copying throws midway, the partial
            // target stays and false is returned.
            try (FileInputStream in = new FileInputStream(oldPath);
                 FileOutputStream out = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                while ((byteread = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
                out.flush();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static void logMessage(String... msg) {
        StringBuilder stringBuilder = new StringBuilder();
        // Parts are joined with no separator, and a null element appears as "null".
        if (msg != null && msg.length > 0) {
            for (String item : msg) {
                stringBuilder.append(item);
            }
        }
        Log.d(LOG_TAG, stringBuilder.toString());
    }

    /**
     * 根据文件完整路径，自动格式化显示大小，读取Byte类型
     */
    public static String getFormattedFileSize(String filePath) {
        return formatFileSize(getFileSizeOfPath(filePath));
    }
}
