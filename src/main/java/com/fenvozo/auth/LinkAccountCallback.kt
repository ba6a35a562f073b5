/*
 * Completes linking an account to the current user. On success it removes the stored guest
 * account. For Google Play Games logins with a non-empty recall_token, it copies that value into
 * the reply. It then hands the reply to the user's listener and restarts the refresh timer. The
 * callback runs after success and failure alike.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LinkAccountCallback(private val context: Context, private val user: User, private val callback: (Result) -> Unit) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        if (result.isSuccessful) {
            GuestProvider().remove(context)
            val recallToken = Auth.accessToken?.toJSONObject()?.optString("recall_token") ?: ""
            // On success Auth.accessToken must be set, or the !! throws.
            val isGooglePlayGamesLogin = Auth.accessToken!!.isGooglePlayGamesLogin
            if (recallToken.isNotEmpty() && isGooglePlayGamesLogin && jsonObject != null) {
                jsonObject.putIgnoreException("recall_token", recallToken)
            }
            user.accessTokenChangedListener?.invoke(jsonObject!!)
            Auth.runTokenRefreshTimer(context)
        }
        callback(result)
    }
}
