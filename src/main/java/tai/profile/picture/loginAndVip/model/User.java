package tai.profile.picture.loginAndVip.model;

/**
 * The logged-in user as the server returns it; kept as JSON in SharedPreferences.
 */
public class User {
    private String id;
    private String username;
    private String password;
    private String nickName;
    private String loginType;
    /** 1 for a VIP. */
    private int isVip;
    /** "0" for a permanent membership. */
    private String vipType;
    public String vipTimes;
    public String vipDay;
    private String orderNo;
    public int remainCount;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
