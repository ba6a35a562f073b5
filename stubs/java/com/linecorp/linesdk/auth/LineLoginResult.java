// Stand-in of the LINE SDK's LineLoginResult (only what the LINE provider uses): how the login
// ended, the user's profile id and the raw id token.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineIdToken lineIdToken;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineIdToken = lineIdToken;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    /**
     * This stub's profile holds only the user id, while the LINE SDK's LineProfile also gives the
     * display name, picture and status message.
     */
    public static final class LineProfile {
        private final String userId;

        LineProfile(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static final class LineIdToken {
        private final String rawString;

        LineIdToken(String rawString) {
            this.rawString = rawString;
        }

        public String getRawString() {
            return rawString;
        }
    }
}
