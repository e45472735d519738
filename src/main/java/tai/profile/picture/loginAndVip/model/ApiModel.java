package tai.profile.picture.loginAndVip.model;

/**
 * The server's answer to the account calls: code 200 on success, with the user in obj.
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
