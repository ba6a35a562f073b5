package com.fenvozo.auth.apple

import android.util.Base64

import org.json.JSONObject

/**
 * Receives the web sign-in result and finishes the activity with exactly one callback: canceled,
 * server error or success.
 */
internal class AppleLoginResultCallback(val activity: AppleLoginActivity) : (String, String?) -> Unit {
    override fun invoke(result: String, data: String?) {
        // Any other result, or a null payload, is ignored and leaves the activity open.
        if (result == "close" && data != null) {
            val jsonData = JSONObject(data)
            val code = jsonData.optString("code")
            val state = jsonData.optString("state")
            val idToken = jsonData.optString("id_token")
            // A missing code or state, or a state other than the one this attempt sent, counts as
            // failure; only the "user_cancelled_authorize" error is treated as a user cancel.
            if (code.isNullOrEmpty() || state.isNullOrEmpty() ||
                state != activity.intent.getStringExtra(AppleProvider.LoginStateKey)) {
                val error = jsonData.optString("error")
                if (error == "user_cancelled_authorize") {
                    AppleLoginActivity.setCallbackAndFinish(
                        activity,
                        CanceledLoginCallback
                    )
                } else {
                    AppleLoginActivity.setCallbackAndFinish(
                        activity,
                        ServerErrorCallback(error)
                    )
                }
            } else {
                // The id_token is a JWT; its second segment is the base64url-encoded claims object.
                val decoded = JSONObject(
                    String(
                        Base64.decode(
                            idToken.split(".")[1],
                            Base64.URL_SAFE
                        )
                    )
                )
                // The "sub" claim becomes the user id; it is empty when the claim is absent.
                val userId = decoded.optString("sub")
                AppleLoginActivity.setCallbackAndFinish(
                    activity,
                    SuccessLoginCallback(
                        userId,
                        idToken
                    )
                )
            }
        }
    }
}
