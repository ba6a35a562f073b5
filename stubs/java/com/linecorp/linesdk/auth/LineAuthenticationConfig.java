// Stand-in of the LINE SDK's LineAuthenticationConfig (only what the LINE provider uses): the
// channel a login is for.
package com.linecorp.linesdk.auth;

public final class LineAuthenticationConfig {
    final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    public static final class Builder {
        private final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }
}
