/*
 * Handles a link reply without touching the guest account. On success, for Google Play Games
 * logins with a non-empty recall_token, it copies that value into the reply. The reply then goes
 * to the user's accessTokenChangedListener and the refresh timer restarts. The callback always
 * runs last.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LinkResultHandler(private val context: Context, private val user: User, private val callback: (Result) -> Unit) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        if (result.isSuccessful) {
            val recallToken = Auth.accessToken?.toJSONObject()?.optString("recall_token") ?: ""
            val isGooglePlayGamesLogin = Auth.accessToken!!.isGooglePlayGamesLogin
            if (recallToken.isNotEmpty() && isGooglePlayGamesLogin && jsonObject != null) {
                jsonObject.putIgnoreException("recall_token", recallToken)
            }
            // A successful reply must not be null, or the !! throws.
            user.accessTokenChangedListener?.invoke(jsonObject!!)
            Auth.runTokenRefreshTimer(context)
        }
        callback(result)
    }
}
