package app.auth.login;

import java.io.File;

import tai.profile.picture.App;

/**
 * Clears what a login leaves behind: the cookies and the cached responses of the account's requests.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        File cacheDir = App.getInstance().getExternalCacheDir();
        for (String name : new String[]{"RxHttpCookie", "RxHttpCache"}) {
            File[] files = new File(cacheDir, name).listFiles();
            if (files == null) continue;
            for (File f : files) f.delete();
        }
    }
}
