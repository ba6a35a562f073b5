// Stand-in of the Naver login SDK's NidOAuthErrorCode (only what the Naver provider uses): the
// last error of a login, with its string code.
package com.navercorp.nid.oauth;

public enum NidOAuthErrorCode {
    NONE(""),
    CLIENT_USER_CANCEL("user_cancel"),
    SERVER_ERROR_ACCESS_DENIED("access_denied"),
    SERVER_ERROR_INVALID_TOKEN("invalid_token");

    private final String code;

    NidOAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
