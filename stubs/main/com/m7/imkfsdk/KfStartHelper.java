// Plain stand-in for the 7moor customer-service SDK (not served): it keeps the image loader and the last
// chat start; no chat screen or server exists behind it.
package com.m7.imkfsdk;

import com.moor.imkf.listener.IMoorImageLoader;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    public IMoorImageLoader imageLoader;
    public String lastChatUser;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader loader) {
        imageLoader = loader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        lastChatUser = userId;
    }
}
