/*
 * Finishes a token refresh. It logs the result and JSON. On success it keeps the current recall
 * token in the new JSON, reloads the token and its game profile from it, notifies the token's
 * listener and restarts the refresh timer. Error 44008 calls GuestProvider().remove. The caller's
 * callback then always gets the original result.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RefreshLoginCallback(
    private val accessToken: AccessToken,
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, json: JSONObject?) {
            Logger.trace(
                tag = "${accessToken.tag}.refreshLogin",
                logTags = logTagList(LogTag.CALLBACK),
                params = mapOf("result" to result.toJSONObject(), "json_object" to json)
            )

            if (result.isSuccessful) {
                // The existing recall token is written into the server JSON, so the reparsed token
                // keeps it; nothing happens when json is null.
                json?.putIgnoreException("recall_token", accessToken.recallToken)

                // Parsing must come before the listener call, so listeners see the refreshed
                // values.
                accessToken.parseFromJSONObjectAndSetGameProfile(json)
                accessToken.accessTokenChangedListener?.invoke()

                Auth.runTokenRefreshTimer(context)
            } else if (result.errorCode == 44008) {
                // Only guests get the error-level log, but the guest removal below runs for every
                // user on this error.
                if (accessToken.user.isGuest) {
                    Logger.trace(
                        LogLevel.ERROR,
                        "${accessToken.tag}.refreshLogin",
                        logTagList(LogTag.CALLBACK),
                        mapOf("error_code" to result.errorCode)
                    )
                }

                GuestProvider().remove(context)
            }

            callback.invoke(result)
    }
}
