/*
 * Turns a token-endpoint reply into an access token and an email, and passes them to the listener.
 * The email comes from the ID token's payload. A failed request passes its original result through
 * unchanged with both values null.
 */
package com.fenvozo.auth.google

import android.util.Base64
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

class AccessTokenCallback(private val listener: (Result, String?, String?) -> Unit) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val json = JSONObject(response!!.body.toString(Charsets.UTF_8))
                val accessToken = json.optString("access_token")
                // With no id_token there is only one part, so the payload falls back to an empty
                // JSON object and the email comes out empty.
                val idToken = json.optString("id_token").split(".")
                // The id token is a JWT; its second part is the base64url-encoded payload.
                val payload = String(Base64.decode(if (idToken.count() > 1) idToken[1] else "{}", Base64.URL_SAFE), Charsets.UTF_8)
                val email = JSONObject(payload).optString("email")

                listener(Result.SuccessResult, accessToken, email)
            } catch (e: JSONException) {
                // Malformed JSON in either the response body or the decoded payload is reported as
                // a server error with code -1.
                listener(Result.makeServerErrorResult(-1, e.toString()), null, null)
            }
        } else {
            listener(result, null, null)
        }
    }
}
