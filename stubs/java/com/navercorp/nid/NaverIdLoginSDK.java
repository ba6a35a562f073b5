// Stand-in of the Naver login SDK's NaverIdLoginSDK (only what the Naver provider uses): authenticate
// opens the stand-in sign-in screen (NidOAuthActivity) for the client set by initialize; its
// answer sets the access token (made on this machine and remembered with the user id, which the
// profile call reads back) or the last error code and description, then calls the callback.
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.navercorp.nid.oauth.NidOAuthActivity;
import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NaverIdLoginSDK {
    private static final Map<String, String> usersByToken = new ConcurrentHashMap<>();
    private static String clientId;
    private static String clientName;
    private static String accessToken;
    private static NidOAuthErrorCode lastErrorCode = NidOAuthErrorCode.NONE;
    private static String lastErrorDescription;
    private static OAuthLoginCallback pending;

    private NaverIdLoginSDK() {}

    public static void initialize(Context context, String clientId, String clientSecret, String clientName) {
        NaverIdLoginSDK.clientId = clientId;
        NaverIdLoginSDK.clientName = clientName;
    }

    public static void logout() {
        accessToken = null;
    }

    public static void authenticate(Activity activity, OAuthLoginCallback callback) {
        pending = callback;
        activity.startActivity(new Intent(activity, NidOAuthActivity.class)
                .putExtra(NidOAuthActivity.CLIENT_ID, clientId)
                .putExtra(NidOAuthActivity.CLIENT_NAME, clientName));
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static NidOAuthErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    public static String getLastErrorDescription() {
        return lastErrorDescription;
    }

    /** The screen's answer: a user id signs in; null is the error given. */
    public static void answer(String userId, NidOAuthErrorCode error, String description) {
        OAuthLoginCallback callback = pending;
        pending = null;
        if (userId != null) {
            accessToken = "nid-" + UUID.randomUUID();
            usersByToken.put(accessToken, userId);
            lastErrorCode = NidOAuthErrorCode.NONE;
            lastErrorDescription = null;
            if (callback != null) callback.onSuccess();
        } else {
            lastErrorCode = error;
            lastErrorDescription = description;
            if (callback != null) callback.onFailure(error == NidOAuthErrorCode.CLIENT_USER_CANCEL ? 0 : 401, description);
        }
    }

    /** The user the access token was issued to, or null. */
    public static String userOf(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public static void setLastError(NidOAuthErrorCode error, String description) {
        lastErrorCode = error;
        lastErrorDescription = description;
    }
}
