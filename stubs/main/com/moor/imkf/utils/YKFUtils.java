// Plain stand-in for the 7moor customer-service SDK (not served): init keeps the application.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {
    private static final YKFUtils INSTANCE = new YKFUtils();
    private Application application;

    private YKFUtils() {
    }

    public static void init(Application app) {
        INSTANCE.application = app;
    }

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }
}
