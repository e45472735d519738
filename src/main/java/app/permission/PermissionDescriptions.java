/*
 * Turns a list of permission name strings into a set of display category labels, then joins that
 * set into one description string. toDescriptionSet does the mapping with a string switch, where
 * several permissions can fall through to the same label and the HashSet drops repeated labels;
 * describe passes its result straight to joinDescriptions. Names the switch does not list add
 * nothing, so an input holding only unknown names ends in the fallback text.
 */
package app.permission;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collapses Android permissions into broad categories for user-facing descriptions.
 * Ordering of results is not guaranteed.
 */
public final class PermissionDescriptions {
    /**
     * Returns a new mutable set on each call, so a caller can add or remove labels before passing
     * it to joinDescriptions.
     */
    public static Set<String> toDescriptionSet(List<String> list) {
        Set<String> categories = new HashSet<>();
        // A null list is treated like an empty one, and the empty set then makes joinDescriptions
        // return its fallback text.
        if (list == null) {
            return categories;
        }
        for (String permission : list) {
            // Matching is exact and case-sensitive, and there is no default branch, so unlisted
            // names are skipped silently. A null element in the list makes this switch throw
            // NullPointerException.
            switch (permission) {
                // Grouped cases share one add, so a list holding all three Bluetooth permissions
                // still yields a single label.
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_CONNECT":
                case "android.permission.BLUETOOTH_SCAN":
                    categories.add("蓝牙");
                    break;
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                    categories.add("通话记录");
                    break;
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.USE_SIP":
                // This name has a different prefix from the others in the group and matches only
                // in exactly this form.
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    categories.add("电话");
                    break;
                case "android.permission.READ_MEDIA_AUDIO":
                    categories.add("音乐和音频");
                    break;
                // This name, BIND_NOTIFICATION_LISTENER_SERVICE and POST_NOTIFICATIONS each get
                // their own label, so a list with two of them shows two categories.
                case "android.permission.NOTIFICATION_SERVICE":
                    categories.add("通知");
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM":
                    categories.add("查看闹钟提醒");
                    break;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    categories.add("忽略电池优化");
                    break;
                case "com.android.permission.GET_INSTALLED_APPS":
                    categories.add("读取应用列表");
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    categories.add("安装应用");
                    break;
                case "android.permission.BIND_VPN_SERVICE":
                    categories.add("VPN");
                    break;
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    categories.add("日历");
                    break;
                case "android.permission.ACTIVITY_RECOGNITION":
                    categories.add("身体活动");
                    break;
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                    categories.add("通讯录");
                    break;
                case "android.permission.NEARBY_WIFI_DEVICES":
                    categories.add("附近的设备");
                    break;
                // Read and write share one label, while MANAGE_EXTERNAL_STORAGE has its own, so a
                // list with READ_EXTERNAL_STORAGE and MANAGE_EXTERNAL_STORAGE yields two entries.
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    categories.add("存储");
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    categories.add("位置");
                    break;
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                    categories.add("短信");
                    break;
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    categories.add("通知栏监听");
                    break;
                case "android.permission.POST_NOTIFICATIONS":
                    categories.add("发送通知");
                    break;
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                // Any one of these three media permissions is enough to add the shared label.
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                    categories.add("照片和视频");
                    break;
                case "android.permission.PACKAGE_USAGE_STATS":
                    categories.add("查看应用使用情况");
                    break;
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    categories.add("所有文件访问管理");
                    break;
                case "android.permission.CAMERA":
                    categories.add("相机");
                    break;
                case "android.permission.ACCESS_MEDIA_LOCATION":
                    categories.add("读取媒体文件位置");
                    break;
                case "android.permission.PICTURE_IN_PICTURE":
                    categories.add("画中画");
                    break;
                case "android.permission.RECORD_AUDIO":
                    categories.add("麦克风");
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    categories.add("勿扰");
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    categories.add("悬浮窗");
                    break;
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND":
                    categories.add("身体传感器");
                    break;
                case "android.permission.WRITE_SETTINGS":
                    categories.add("修改系统设置");
                    break;
            }
        }
        // The set holds at most one entry per distinct label, however many permissions or repeats
        // the input held.
        return categories;
    }

    /**
     * For example, [CAMERA, READ_CONTACTS, WRITE_CONTACTS] gives a two-label set, which becomes
     * both labels separated by "、" and followed by the suffix, in whatever order the set iterates.
     */
    public static String describe(List<String> list) {
        return joinDescriptions(toDescriptionSet(list));
    }

    public static String joinDescriptions(Set<String> categories) {
        // Null and empty sets both return the fixed fallback text, with no labels and no suffix
        // added.
        if (categories == null || categories.isEmpty()) {
            return "相关权限说明";
        }
        StringBuilder builder = new StringBuilder();
        for (String category : categories) {
            // The builder is empty only before the first label, so the separator goes between
            // labels and never in front of the first.
            if (builder.length() == 0) {
                builder.append(category);
            } else {
                builder.append("、").append(category);
            }
        }
        // The suffix is added once after all labels; a one-label set yields that label directly
        // followed by the suffix.
        builder.append("权限说明");
        return builder.toString();
    }
}
