/*
 * Handles the server reply to a guest login for one AccessToken. On success the reply gets the
 * token's recall_token, is parsed into the token and its game profile, listeners are notified and
 * the refresh timer restarts. Error code 44008 or Operation.UnregisteredGUIDCode removes the
 * stored guest account. Other failures leave it in place. The forwarder is called last in every
 * case.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.operation.Operation
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class GuestLoginCallback(private val token: AccessToken, private val context: Context, private val guestUuid: String, private val callback: TokenRefreshForwarder) : (Result, JSONObject?) -> Unit {
    override fun invoke(result: Result, jsonObject: JSONObject?) {
        Logger.trace(name = "${token.tag}.guestLogin", tags = logTagList(LogTag.CALLBACK), data = mapOf("result" to result.toJSONObject(), "json_object" to jsonObject))
        if (result.isSuccessful) {
            // recall_token is written into the reply before parsing, so the parse sees it. A null
            // reply skips this step.
            jsonObject?.putIgnoreException("recall_token", token.recallToken)
            token.parseFromJSONObjectAndSetGameProfile(jsonObject)
            token.accessTokenChangedListener?.invoke()
            Auth.runTokenRefreshTimer(context)
        } else if (result.errorCode == 44008 || result.errorCode == Operation.UnregisteredGUIDCode) {
            // On these error codes the stored guest account is removed
            Logger.trace(LogLevel.ERROR, "${token.tag}.guestLogin", logTagList(LogTag.CALLBACK), mapOf("guest_uuid" to guestUuid, "error_code" to result.errorCode))
            GuestProvider().remove(context)
        }
        callback(result)
    }
}
