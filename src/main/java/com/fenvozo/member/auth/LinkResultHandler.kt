/*
 * Handles a link outcome. On success it may copy the recall token into the login JSON, notifies
 * the user's token listener and starts the token refresh timer. In every case the callback then
 * receives the result.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LinkResultHandler(val user: User, val context: Context, val callback: (Result) -> Unit) : (Result, JSONObject?) -> Unit {
    override operator fun invoke(result: Result, loginResultJson: JSONObject?) {
        if (result.isSuccessful) {
            // Becomes an empty string when there is no token or no recall_token field, and the
            // copy below is then skipped.
            val recallToken = Auth.accessToken?.toJSONObject()?.optString("recall_token") ?: ""
            // Requires Auth.accessToken to be set after any successful result; otherwise this line
            // throws.
            val isGooglePlayGamesLogin = Auth.accessToken!!.isGooglePlayGamesLogin
            // Google Play Games logins keep their recall token in the JSON passed to the listener
            if (recallToken.isNotEmpty()
                && isGooglePlayGamesLogin
                && loginResultJson != null
            ) {
                loginResultJson.putIgnoreException("recall_token", recallToken)
            }

            // When a listener is set, loginResultJson must be non-null here, or the non-null
            // assertion throws.
            user.accessTokenChangedListener?.invoke(loginResultJson!!)

            Auth.runTokenRefreshTimer(context)
        }

        callback.invoke(result)
    }
}
