// Stand-in of the Naver login SDK's NidOAuthLogin (only what the Naver provider uses): the profile
// call answers, off the caller's thread, the id of the user the current access token was issued
// to; without one it fails as an invalid token.
package com.navercorp.nid.oauth;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfileResponse;

public class NidOAuthLogin {
    public void callProfileApi(NidProfileCallback<NidProfileResponse> callback) {
        String userId = NaverIdLoginSDK.userOf(NaverIdLoginSDK.getAccessToken());
        new Thread(() -> {
            if (userId != null) {
                callback.onSuccess(new NidProfileResponse(new NidProfileResponse.Profile(userId)));
            } else {
                NaverIdLoginSDK.setLastError(NidOAuthErrorCode.SERVER_ERROR_INVALID_TOKEN, "no access token");
                callback.onFailure(401, "no access token");
            }
        }, "NidOAuthLogin").start();
    }
}
