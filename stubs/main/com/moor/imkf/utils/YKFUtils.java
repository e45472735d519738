// Plain stand-in for the 7moor customer-service SDK (not served): init keeps the application.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {
    private static Application application;

    private YKFUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
