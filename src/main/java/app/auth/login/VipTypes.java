package app.auth.login;

import android.text.TextUtils;

public class VipTypes {

    public static String getVipTypeName(String orderType){
        // Null and empty fall through to the default, "未开通会员".
        if(TextUtils.isEmpty(orderType)){
            orderType = "";
        }
        switch(orderType){
            // "0" means permanent membership. Unknown codes also get the default.
            case "0": //1:月度 2.季度 3.半年 4.全年 5.两年 6.三年 7.次卡  8.天卡
                return "永久会员";
            case "1":
                return "月度会员";
            case "2":
                return "季度会员";
            case "3":
                return "6个月会员";
            case "4":
                return "年度会员";
            case "5":
                return "2年会员";
            case "6":
                return "3年会员";
            case "7":
                return "次卡";
            case "8":
                return "天卡";
            default:
                return "未开通会员";
        }
    }

    /** The code of a membership name, the reverse of getVipTypeName; "" for a name it does not know. */
    public static String getVipType(String vipTypeName) {
        for (int code = 0; code <= 8; code++) {
            if (getVipTypeName(String.valueOf(code)).equals(vipTypeName)) {
                return String.valueOf(code);
            }
        }
        return "";
    }
}
