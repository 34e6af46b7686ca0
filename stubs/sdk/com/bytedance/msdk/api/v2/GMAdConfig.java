// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): init settings (the stand-in needs none of them).
package com.bytedance.msdk.api.v2;

public class GMAdConfig {

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
