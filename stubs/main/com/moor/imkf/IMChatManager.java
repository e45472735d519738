// Plain stand-in for the 7moor customer-service SDK (not served): user info is kept, there are never unread messages.
package com.moor.imkf;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    public JSONObject userOtherParams;

    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String key, JSONObject params, boolean update, Object listener) {
        userOtherParams = params;
    }

    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listen) {
        if (listen != null) listen.getUnRead(0);
    }
}
