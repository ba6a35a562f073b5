// Stand-in of the LINE SDK's LineApiResponseCode (only what the LINE provider uses): how a login
// through the stand-in sign-in screen ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR
}
