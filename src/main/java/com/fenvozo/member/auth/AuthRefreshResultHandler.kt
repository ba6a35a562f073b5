/*
 * Handles the server reply to an auth refresh. It traces the raw Result and JSON. On success it
 * updates the shared AccessToken from the reply, notifies its change listener and restarts the
 * refresh timer, and then the caller's callback runs.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class AuthRefreshResultHandler(
    private val accessToken: AccessToken,
    private val context: Context,
    private val callback: ((Result) -> Unit)
) : ((Result, JSONObject?) -> Unit) {

    override fun invoke(result: Result, jsonObject: JSONObject?) {
        Logger.trace(
            tag = "${accessToken.tag}.doAuthRefresh",
            tags = logTagList(LogTag.CALLBACK),
            params = mapOf(
                "result" to result.toJSONObject(),
                "json_object" to jsonObject
            )
        )

        if (result.isSuccessful()) {
            // Copies the current recallToken into the reply so the parse on the next line finds it
            // there. The copy is skipped when the reply is null.
            jsonObject?.putIgnoreException("recall_token", accessToken.recallToken)
            accessToken.parseFromJSONObjectAndSetGameProfile(jsonObject)
            accessToken.accessTokenChangedListener?.invoke()
            Auth.runTokenRefreshTimer(context)
        }

        // Runs for both success and failure, on the thread that delivered the reply.
        callback(result)
    }
}
