/*
 * Handles the reply to an auth sign request the same way a refresh is handled. It traces the
 * Result and JSON, updates the AccessToken on success, fires its listener and restarts the refresh
 * timer, and then calls the callback.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class AuthSignResultHandler(
    private val accessToken: AccessToken,
    private val context: Context,
    private val callback: ((Result) -> Unit)
) : ((Result, JSONObject?) -> Unit) {

    override fun invoke(result: Result, jsonObject: JSONObject?) {
        Logger.trace(
            tag = "${accessToken.tag}.doAuthSign",
            tags = logTagList(LogTag.CALLBACK),
            params = mapOf(
                "result" to result.toJSONObject(),
                "json_object" to jsonObject
            )
        )

        if (result.isSuccessful()) {
            // Puts the existing recallToken into the reply before parsing so the parsed state
            // keeps it. This does nothing when the reply is null.
            jsonObject?.putIgnoreException("recall_token", accessToken.recallToken)
            accessToken.parseFromJSONObjectAndSetGameProfile(jsonObject)
            accessToken.accessTokenChangedListener?.invoke()
            Auth.runTokenRefreshTimer(context)
        }

        // Called whether or not the sign succeeded; failures leave the token untouched.
        callback(result)
    }
}
