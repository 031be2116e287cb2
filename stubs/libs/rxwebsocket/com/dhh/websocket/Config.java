// Stand-in for RxWebSocket (com.dhh.websocket), not served by the Maven registry; runs on OkHttp 3 WebSockets.
package com.dhh.websocket;

import okhttp3.OkHttpClient;

public class Config {
    final boolean showLog;
    final OkHttpClient client = new OkHttpClient();
    final long reconnectIntervalMillis = 1000;

    private Config(Builder builder) {
        showLog = builder.showLog;
    }

    public static class Builder {
        private boolean showLog;

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
