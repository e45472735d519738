// Plain stand-in for the one-tap mobile-number login SDK's wrapper (a sign-in service, not rebuilt):
// the prefetch finds no number, so the app keeps its account/password login.
package app.common.core.user;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private String mobileNumber;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void prefetchMobileNumber() {
        mobileNumber = null;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
