// Stand-in of the Naver login SDK's OAuthLoginCallback (only what the Naver provider uses).
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
