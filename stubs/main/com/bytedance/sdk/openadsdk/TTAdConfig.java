// Plain stand-in for the Pangle ad SDK (not served): it starts, then has no ad to fill.
package com.bytedance.sdk.openadsdk;

/**
 * Builder keeps only appId and data and drops every other setting, unlike Pangle's builder, which
 * stores them.
 */
public class TTAdConfig {
    public String appId;
    public String data;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
