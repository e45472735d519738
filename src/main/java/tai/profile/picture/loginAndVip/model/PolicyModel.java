package tai.profile.picture.loginAndVip.model;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    /**
     * Holds one of the codes above; only 200 marks success.
     */
    public int code;
    public String msg;

    public Obj obj;

    public static class Obj {
        public String privContent;
        /** The policy page, relative to the server's base url. */
        public String pageUrl;
    }

}
