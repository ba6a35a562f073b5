/*
 * Completes a link call: on success the user's token listener gets the returned JSON and the token
 * refresh timer starts, and on success or failure the link callback receives the result.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LinkResultHandler2(
    private val user: User,
    private val context: Context,
    private val linkCallback: LoginResultForwarder
) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        if (result.isSuccessful) {
            var recallTokenValue: String = Auth.accessToken?.toJSONObject()?.optString("recall_token") ?: ""
            val isGooglePlayLogin = Auth.accessToken!!.isGooglePlayGamesLogin

            // The current token's recall token is carried into the returned JSON only for Google
            // Play Games logins that have a non-empty one.
            if (recallTokenValue.isNotEmpty() && isGooglePlayLogin && jsonObject != null) {
                jsonObject.putIgnoreException("recall_token", recallTokenValue)
            }

            user.accessTokenChangedListener?.invoke(jsonObject!!)

            // start auth refresh token timer
            Auth.runTokenRefreshTimer(context = context)
        }

        linkCallback.invoke(result)
    }
}
