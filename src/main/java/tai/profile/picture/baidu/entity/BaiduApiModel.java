/*
 * Fields of a Baidu API response; error_code -1 and empty strings are the starting defaults.
 */
package tai.profile.picture.baidu.entity;

public class BaiduApiModel {

    public long log_id = 0;

    public int error_code = -1;
    public String error_msg = "";

    // 前景图
    public String foreground = "";
    public String image = "";
    public String result = "";
}
