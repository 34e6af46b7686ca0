// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): an ad request for a slot, with the bid response when the
// slot was won by server-side bidding.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final String bidResponse;

    private KsScene(long posId, String bidResponse) {
        this.posId = posId;
        this.bidResponse = bidResponse;
    }

    public static class Builder {
        private final long posId;
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, bidResponse);
        }
    }
}
