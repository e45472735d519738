// Plain stand-in for the 7moor customer-service SDK (not served).
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;
    public static int requestBasic;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
