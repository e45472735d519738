/*
 * Holds process-wide payment settings as public static fields: an on/off flag, two endpoint URLs
 * and a key string, readable and writable from anywhere.
 */
package app.pay.sdk.core.config;

public class PaymentConfig {
    /**
     * Starts false, and any code can change it because it is public and not final.
     */
    public static boolean enabled = false;
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
    public static String cashierUrl = "https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";
    public static String signingKeyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
}
