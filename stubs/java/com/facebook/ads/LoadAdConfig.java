// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the load config of an ad: its listener and the won bid's payload.
package com.facebook.ads;

public class LoadAdConfig<L> {
    final L listener;
    final String bid;

    private LoadAdConfig(L listener, String bid) {
        this.listener = listener;
        this.bid = bid;
    }

    public static class Builder<L> {
        private L listener;
        private String bid;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public Builder<L> withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener, bid);
        }
    }
}
