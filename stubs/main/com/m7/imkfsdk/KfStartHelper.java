// Plain stand-in for the 7moor customer-service SDK (not served): it keeps the image loader and the last
// chat start; no chat screen or server exists behind it, so starting a chat tells the user it can't be
// reached.
package com.m7.imkfsdk;

import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;

import tai.profile.picture.App;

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
        Toast.makeText(App.getContext(), "在线客服暂时无法连接", Toast.LENGTH_SHORT).show();
    }
}
