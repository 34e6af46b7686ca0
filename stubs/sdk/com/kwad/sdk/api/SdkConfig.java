// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): init settings (the stand-in needs none of them).
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
