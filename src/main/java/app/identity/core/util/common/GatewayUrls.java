/*
 * Picks the payment gateway URL: two EnvUtils checks force fixed development gateways, the first
 * match winning, and otherwise the configured PaymentConfig value is returned.
 */
package app.identity.core.util.common;

import android.content.Context;
import android.text.TextUtils;

import app.pay.sdk.core.config.PaymentConfig;

import com.alipay.sdk.app.EnvUtils;

public class GatewayUrls {

    public static String getGatewayUrl(Context context) {
        if (EnvUtils.n0eCYXān0eCYXĂā()) return "https://mobilegw.alipaydev.com/mgw.htm";
        if (EnvUtils.DukdgcĀDukdgcЭĀ()) return "https://mobilegw.dl.alipaydev.com/mgw.htm";

        if (context == null) return PaymentConfig.gatewayUrl;
        String fromIni = PaymentConfig.gatewayUrl;
        return TextUtils.isEmpty(fromIni) ? PaymentConfig.gatewayUrl : fromIni;
    }


    /**
     * Returns the configured cashier URL.
     */
    public static String getFallbackUrl() {
        return PaymentConfig.cashierUrl;
    }
}
